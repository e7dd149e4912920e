/*
 * Empty base class extended by HtmlText; it adds no state or behaviour.
 */
package app.html;

public class TextBase
{
    public TextBase()
    {
    }
}
