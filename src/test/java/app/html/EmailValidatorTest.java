/*
 * Checks EmailValidator on one valid address with a plus tag and a subdomain, and on null, blank,
 * dotless-domain, doubled @, leading-space and hyphen-led domain inputs.
 */
package app.html;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EmailValidatorTest {

    @Test
    public void acceptsPlainAddressesAndRefusesMalformedOnes() {
        EmailValidator v = new EmailValidator();
        assertTrue(v.isValid("jane.doe+jobs@mail.example.org"));
        assertFalse(v.isValid(null));
        assertFalse(v.isValid("   "));
        assertFalse(v.isValid("jane.doe@example"));
        assertFalse(v.isValid("jane@@example.com"));
        assertFalse(v.isValid(" jane@example.com"));
        assertFalse(v.isValid("jane@-example.com"));
    }
}
