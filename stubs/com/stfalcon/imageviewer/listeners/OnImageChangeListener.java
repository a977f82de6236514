// Stand-in for StfalconImageViewer's OnImageChangeListener: StfalconImageViewer is not served by the registry.
package com.stfalcon.imageviewer.listeners;

public interface OnImageChangeListener {
    void onImageChange(int position);
}
