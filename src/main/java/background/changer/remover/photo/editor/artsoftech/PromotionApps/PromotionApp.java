package background.changer.remover.photo.editor.artsoftech.PromotionApps;

/**
 * One promoted app from PromotionalAdsData.txt: its name, its store link and the address of its
 * icon.
 */
public class PromotionApp {

    private String appName;
    private String appUrl;
    private String appIcon;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }
}
