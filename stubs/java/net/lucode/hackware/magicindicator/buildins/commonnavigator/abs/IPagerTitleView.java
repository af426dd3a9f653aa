// Small stand-in for the MagicIndicator library's IPagerTitleView, written for this app.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A tab title (implemented by a View) told when its page becomes or stops being the current one. */
public interface IPagerTitleView {
    void onSelected(int index);

    void onDeselected(int index);
}
