/*
 * Holds a title, a description and a navigation flag; the flag can be set only through the
 * three-argument constructor, and because it has no getter or setter, only toString reads it.
 */
package com.dranetro.common.navigation;

/**
 * Navigation item base class.
 *
 */
public class NavigationItem
{
        private String title;

        private String description;
        
        private boolean navigation;

        /**
         * Default constructor.
         */
        public NavigationItem()
        {
                // Starts from empty strings, so an item made this way is not complete until both
                // setters receive non-blank text.
                this("","",false);
        }

        /**
         * Parameter constructor.
         *
         * @param pStrTitle
         *            The name of the item.
         * @param pStrDescription
         *            The description of the item.
         * @param pNavigation
         *            The navigation flag of the item.
         */
        public NavigationItem(final String pStrTitle, final String pStrDescription, final boolean pNavigation)
        {
                this.title = pStrTitle;
                this.description = pStrDescription;
                this.navigation = pNavigation;
        }

        /**
         * Gets the description.
         *
         * @return The text description.
         */
        public String getDescription()
        {
                return this.description;
        }

        /**
         * Gets the title.
         *
         * @return The title.
         */
        public String getTitle()
        {
                return this.title;
        }

        /**
         * Indicates if there is a complete item setup.
         *
         * @return {@code true} if the title and description are set and
         *         {@code false} if not.
         */
        public boolean isComplete()
        {
                // Text that is only whitespace counts as missing: title A with description "  "
                // gives false, and a null in either field gives false without throwing.
                return !((this.title == null) || "".equals(this.title.trim()) || (this.description == null) || "".equals(this.description.trim()));
        }

        /**
         * Sets the description.
         *
         * @param pStrDescription
         *            The description.
         */
        public void setDescription(final String pStrDescription)
        {
                this.description = pStrDescription;
        }

        /**
         * Sets the title.
         *
         * @param pStrTitle
         *            The title.
         */
        public void setTitle(final String pStrTitle)
        {
                this.title = pStrTitle;
        }

        @Override
        public String toString()
        {
                final StringBuilder sb = new StringBuilder();

                // getClass() names the runtime subclass, so a FlaggedNavigationItem prints its own
                // class name but not its flag.
                sb.append(getClass().getName());
                sb.append("[strTitle=");
                sb.append(this.title);
                sb.append(", strDescription=");
                sb.append(this.description);
                sb.append(", bNavigation=");
                sb.append(this.navigation);
                sb.append("]");

                return sb.toString();
        }
}
