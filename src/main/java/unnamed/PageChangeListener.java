/*
 * Base for page scrolling callbacks whose three handlers do nothing, so a subclass overrides only
 * what it needs.
 */
package unnamed;

public abstract class PageChangeListener
{
    public void onScrollStateChanged(final int state) {
    }
    
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }
    
    public void onPageSelected(final int position) {
    }
}
