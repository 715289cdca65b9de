/* Stand-in for the Tencent X5 browser SDK (com.tencent.smtt.sdk), which no registry serves here:
   the settings of the platform WebView, forwarded one to one. It extends android.webkit.WebSettings
   so that WebView.getSettings() can return it, and the nested enums and LOAD_* constants the app
   names through this class are the platform ones. */
package com.tencent.smtt.sdk;

public class WebSettings extends android.webkit.WebSettings {

    /**
     * Each setter and getter here reaches only the platform WebView's settings held in this field.
     * The X5 class also drives its own browser core when that core is loaded.
     */
    private final android.webkit.WebSettings delegate;

    WebSettings(android.webkit.WebSettings delegate) {
        this.delegate = delegate;
    }

    @Override public void setAppCacheEnabled(boolean value) { delegate.setAppCacheEnabled(value); }
    @Override public void setAppCachePath(String value) { delegate.setAppCachePath(value); }
    @Override public void setAppCacheMaxSize(long value) { delegate.setAppCacheMaxSize(value); }

    // Everything below forwards the platform's abstract settings methods unchanged.
    @Override public void setNavDump(boolean value) { delegate.setNavDump(value); }
    @Override public boolean getNavDump() { return delegate.getNavDump(); }
    @Override public void setSupportZoom(boolean value) { delegate.setSupportZoom(value); }
    @Override public boolean supportZoom() { return delegate.supportZoom(); }
    @Override public void setMediaPlaybackRequiresUserGesture(boolean value) {
        delegate.setMediaPlaybackRequiresUserGesture(value);
    }
    @Override public boolean getMediaPlaybackRequiresUserGesture() {
        return delegate.getMediaPlaybackRequiresUserGesture();
    }
    @Override public void setBuiltInZoomControls(boolean value) {
        delegate.setBuiltInZoomControls(value);
    }
    @Override public boolean getBuiltInZoomControls() { return delegate.getBuiltInZoomControls(); }
    @Override public void setDisplayZoomControls(boolean value) {
        delegate.setDisplayZoomControls(value);
    }
    @Override public boolean getDisplayZoomControls() { return delegate.getDisplayZoomControls(); }
    @Override public void setAllowFileAccess(boolean value) { delegate.setAllowFileAccess(value); }
    @Override public boolean getAllowFileAccess() { return delegate.getAllowFileAccess(); }
    @Override public void setAllowContentAccess(boolean value) {
        delegate.setAllowContentAccess(value);
    }
    @Override public boolean getAllowContentAccess() { return delegate.getAllowContentAccess(); }
    @Override public void setLoadWithOverviewMode(boolean value) {
        delegate.setLoadWithOverviewMode(value);
    }
    @Override public boolean getLoadWithOverviewMode() {
        return delegate.getLoadWithOverviewMode();
    }
    @Override public void setEnableSmoothTransition(boolean value) {
        delegate.setEnableSmoothTransition(value);
    }
    @Override public boolean enableSmoothTransition() { return delegate.enableSmoothTransition(); }
    @Override public void setUseWebViewBackgroundForOverscrollBackground(boolean value) {
        delegate.setUseWebViewBackgroundForOverscrollBackground(value);
    }
    @Override public boolean getUseWebViewBackgroundForOverscrollBackground() {
        return delegate.getUseWebViewBackgroundForOverscrollBackground();
    }
    @Override public void setSaveFormData(boolean value) { delegate.setSaveFormData(value); }
    @Override public boolean getSaveFormData() { return delegate.getSaveFormData(); }
    @Override public void setSavePassword(boolean value) { delegate.setSavePassword(value); }
    @Override public boolean getSavePassword() { return delegate.getSavePassword(); }
    @Override public void setTextZoom(int value) { delegate.setTextZoom(value); }
    @Override public int getTextZoom() { return delegate.getTextZoom(); }
    @Override public void setAcceptThirdPartyCookies(boolean value) {
        delegate.setAcceptThirdPartyCookies(value);
    }
    @Override public boolean getAcceptThirdPartyCookies() {
        return delegate.getAcceptThirdPartyCookies();
    }
    @Override public void setDefaultZoom(ZoomDensity value) { delegate.setDefaultZoom(value); }
    @Override public ZoomDensity getDefaultZoom() { return delegate.getDefaultZoom(); }
    @Override public void setLightTouchEnabled(boolean value) {
        delegate.setLightTouchEnabled(value);
    }
    @Override public boolean getLightTouchEnabled() { return delegate.getLightTouchEnabled(); }
    @Override public void setUserAgent(int value) { delegate.setUserAgent(value); }
    @Override public int getUserAgent() { return delegate.getUserAgent(); }
    @Override public void setUseWideViewPort(boolean value) { delegate.setUseWideViewPort(value); }
    @Override public boolean getUseWideViewPort() { return delegate.getUseWideViewPort(); }
    @Override public void setSupportMultipleWindows(boolean value) {
        delegate.setSupportMultipleWindows(value);
    }
    @Override public boolean supportMultipleWindows() { return delegate.supportMultipleWindows(); }
    /**
     * LayoutAlgorithm here is the platform enum, as are ZoomDensity, PluginState and
     * RenderPriority. The X5 SDK declares its own nested enums of these names inside its
     * WebSettings, which is not a subclass of the platform class.
     */
    @Override public void setLayoutAlgorithm(LayoutAlgorithm value) {
        delegate.setLayoutAlgorithm(value);
    }
    @Override public LayoutAlgorithm getLayoutAlgorithm() { return delegate.getLayoutAlgorithm(); }
    @Override public void setStandardFontFamily(String value) {
        delegate.setStandardFontFamily(value);
    }
    @Override public String getStandardFontFamily() { return delegate.getStandardFontFamily(); }
    @Override public void setFixedFontFamily(String value) { delegate.setFixedFontFamily(value); }
    @Override public String getFixedFontFamily() { return delegate.getFixedFontFamily(); }
    @Override public void setSansSerifFontFamily(String value) {
        delegate.setSansSerifFontFamily(value);
    }
    @Override public String getSansSerifFontFamily() { return delegate.getSansSerifFontFamily(); }
    @Override public void setSerifFontFamily(String value) { delegate.setSerifFontFamily(value); }
    @Override public String getSerifFontFamily() { return delegate.getSerifFontFamily(); }
    @Override public void setCursiveFontFamily(String value) {
        delegate.setCursiveFontFamily(value);
    }
    @Override public String getCursiveFontFamily() { return delegate.getCursiveFontFamily(); }
    @Override public void setFantasyFontFamily(String value) {
        delegate.setFantasyFontFamily(value);
    }
    @Override public String getFantasyFontFamily() { return delegate.getFantasyFontFamily(); }
    @Override public void setMinimumFontSize(int value) { delegate.setMinimumFontSize(value); }
    @Override public int getMinimumFontSize() { return delegate.getMinimumFontSize(); }
    @Override public void setMinimumLogicalFontSize(int value) {
        delegate.setMinimumLogicalFontSize(value);
    }
    @Override public int getMinimumLogicalFontSize() {
        return delegate.getMinimumLogicalFontSize();
    }
    @Override public void setDefaultFontSize(int value) { delegate.setDefaultFontSize(value); }
    @Override public int getDefaultFontSize() { return delegate.getDefaultFontSize(); }
    @Override public void setDefaultFixedFontSize(int value) {
        delegate.setDefaultFixedFontSize(value);
    }
    @Override public int getDefaultFixedFontSize() { return delegate.getDefaultFixedFontSize(); }
    @Override public void setLoadsImagesAutomatically(boolean value) {
        delegate.setLoadsImagesAutomatically(value);
    }
    @Override public boolean getLoadsImagesAutomatically() {
        return delegate.getLoadsImagesAutomatically();
    }
    @Override public void setBlockNetworkImage(boolean value) {
        delegate.setBlockNetworkImage(value);
    }
    @Override public boolean getBlockNetworkImage() { return delegate.getBlockNetworkImage(); }
    @Override public void setBlockNetworkLoads(boolean value) {
        delegate.setBlockNetworkLoads(value);
    }
    @Override public boolean getBlockNetworkLoads() { return delegate.getBlockNetworkLoads(); }
    @Override public void setJavaScriptEnabled(boolean value) {
        delegate.setJavaScriptEnabled(value);
    }
    @Override public void setAllowUniversalAccessFromFileURLs(boolean value) {
        delegate.setAllowUniversalAccessFromFileURLs(value);
    }
    @Override public void setAllowFileAccessFromFileURLs(boolean value) {
        delegate.setAllowFileAccessFromFileURLs(value);
    }
    @Override public void setPluginsEnabled(boolean value) { delegate.setPluginsEnabled(value); }
    @Override public void setPluginState(PluginState value) { delegate.setPluginState(value); }
    @Override public void setDatabasePath(String value) { delegate.setDatabasePath(value); }
    @Override public void setGeolocationDatabasePath(String value) {
        delegate.setGeolocationDatabasePath(value);
    }
    @Override public void setDatabaseEnabled(boolean value) { delegate.setDatabaseEnabled(value); }
    @Override public void setDomStorageEnabled(boolean value) {
        delegate.setDomStorageEnabled(value);
    }
    @Override public boolean getDomStorageEnabled() { return delegate.getDomStorageEnabled(); }
    @Override public String getDatabasePath() { return delegate.getDatabasePath(); }
    @Override public boolean getDatabaseEnabled() { return delegate.getDatabaseEnabled(); }
    @Override public void setGeolocationEnabled(boolean value) {
        delegate.setGeolocationEnabled(value);
    }
    @Override public boolean getJavaScriptEnabled() { return delegate.getJavaScriptEnabled(); }
    @Override public boolean getAllowUniversalAccessFromFileURLs() {
        return delegate.getAllowUniversalAccessFromFileURLs();
    }
    @Override public boolean getAllowFileAccessFromFileURLs() {
        return delegate.getAllowFileAccessFromFileURLs();
    }
    @Override public boolean getPluginsEnabled() { return delegate.getPluginsEnabled(); }
    @Override public PluginState getPluginState() { return delegate.getPluginState(); }
    @Override public void setJavaScriptCanOpenWindowsAutomatically(boolean value) {
        delegate.setJavaScriptCanOpenWindowsAutomatically(value);
    }
    @Override public boolean getJavaScriptCanOpenWindowsAutomatically() {
        return delegate.getJavaScriptCanOpenWindowsAutomatically();
    }
    @Override public void setDefaultTextEncodingName(String value) {
        delegate.setDefaultTextEncodingName(value);
    }
    @Override public String getDefaultTextEncodingName() {
        return delegate.getDefaultTextEncodingName();
    }
    @Override public void setUserAgentString(String value) { delegate.setUserAgentString(value); }
    @Override public String getUserAgentString() { return delegate.getUserAgentString(); }
    @Override public void setNeedInitialFocus(boolean value) {
        delegate.setNeedInitialFocus(value);
    }
    @Override public void setRenderPriority(RenderPriority value) {
        delegate.setRenderPriority(value);
    }
    @Override public void setCacheMode(int value) { delegate.setCacheMode(value); }
    @Override public int getCacheMode() { return delegate.getCacheMode(); }
    @Override public void setMixedContentMode(int value) { delegate.setMixedContentMode(value); }
    @Override public int getMixedContentMode() { return delegate.getMixedContentMode(); }
    @Override public void setVideoOverlayForEmbeddedEncryptedVideoEnabled(boolean value) {
        delegate.setVideoOverlayForEmbeddedEncryptedVideoEnabled(value);
    }
    @Override public boolean getVideoOverlayForEmbeddedEncryptedVideoEnabled() {
        return delegate.getVideoOverlayForEmbeddedEncryptedVideoEnabled();
    }
    @Override public void setOffscreenPreRaster(boolean value) {
        delegate.setOffscreenPreRaster(value);
    }
    @Override public boolean getOffscreenPreRaster() { return delegate.getOffscreenPreRaster(); }
    @Override public void setSafeBrowsingEnabled(boolean value) {
        delegate.setSafeBrowsingEnabled(value);
    }
    @Override public boolean getSafeBrowsingEnabled() { return delegate.getSafeBrowsingEnabled(); }
    @Override public void setDisabledActionModeMenuItems(int value) {
        delegate.setDisabledActionModeMenuItems(value);
    }
    @Override public int getDisabledActionModeMenuItems() {
        return delegate.getDisabledActionModeMenuItems();
    }
}
