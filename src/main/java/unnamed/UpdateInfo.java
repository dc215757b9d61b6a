/*
 * Plain holder for one update offer: title, content, download URL, version code and name, forced
 * and ignore flags, and an MD5 string. DiskCache reads getVersionName to build the names of cache
 * and temp files.
 */
package unnamed;

public class UpdateInfo {

    private String updateTitle;
    private String updateContent;
    private String updateUrl;
    private int versionCode;
    /**
     * Appended to DiskCache's name prefixes, so a null here yields a file name ending in "null"
     * through string concatenation.
     */
    private String versionName;
    private boolean forced;
    private boolean ignore;
    private String md5;

    public String getUpdateTitle() {
        return updateTitle;
    }

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public boolean isIgnore() {
        return ignore;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // The text covers forced, content, URL, version code and name, and ignore; title and md5
        // are left out.
        return "Update{" +
                ", forced=" + forced +
                ", updateContent='" + updateContent + '\'' +
                ", updateUrl='" + updateUrl + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", ignore=" + ignore +
                '}';
    }
}
