/*
 * Reads bundled asset files chosen by a MenuEntry's resource type and custom flag. It returns them
 * as a style string paired with a URL, as a list of picker items, or as a UrlResponse for a web
 * view. Each method opens one asset, reads it fully and closes its streams in finally. Errors are
 * printed rather than thrown, so a failure yields empty strings, a partial or empty list, or a
 * response without a body. A null context leaves assets null, which each method treats as nothing
 * to read.
 */
package com.dranetro.common.web;

import android.content.Context;
import android.content.res.AssetManager;

import app.response2.HttpResponse;
import app.response2.UrlResponse;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.menu2.MenuEntry;
import com.dranetro.gsimobilewslib.services.model.CodedItem;
import com.dranetro.gsimobilewslib.services.model.RankedItem;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AssetLoader {
    private AssetManager assets;
    private MenuEntry settings;

    public AssetLoader(Context context, MenuEntry settings) {
        assets = (null != context) ? context.getAssets() : null;
        this.settings = settings;
    }
    /**
     * Returns two elements: the stylesheet text, then the settings URL. Without assets both are
     * empty, and a missing or unreadable file leaves the first one empty.
     */
    public String[] loadStyles() {
        String[] ret = null;
        if (null == assets) {
            ret = new String[] {"", ""};
        } else {
            ByteArrayOutputStream byteBuf = null;
            InputStream is = null;
            String style = null;
            try {
                is = assets.open((settings != null && settings.isCustom()) ? "css/custom_content.css" : "css/mobilereg.css");
                if (is != null) {
                    byteBuf = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int len;
                    // Reads in 1 KB chunks until read returns -1, copying only the len bytes each
                    // read filled.
                    while ((len = is.read(buf, 0, buf.length)) != -1) {
                        byteBuf.write(buf, 0, len);
                    }
                    // Decodes with the platform default charset.
                    style = new String(byteBuf.toByteArray());
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (null != byteBuf) byteBuf.close();
                    if (null != is) is.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            ret = new String[] {
                    null != style ? style : "",
                    null != settings && null != settings.getUrl() ? settings.getUrl() : ""
            };
        }
        return ret;
    }
    public ArrayList<CodedItem> loadPickerItems() {
        ArrayList<CodedItem> ret;
        // Missing assets or settings give an empty list rather than null.
        if (null == assets || null == settings) {
            ret = new ArrayList<>();
        } else {
            ret = new ArrayList<>();
            BufferedReader br = null;
            InputStream is = null;
            String tmp;
            String filename=null;
            try {
                // Type 1000 reads from onet and 1001 from naics. A sub-item of -1 picks the titles
                // file; otherwise the sub-item number names the file, so sub-item 15 under 1001
                // reads naics/15.txt. Any other type leaves filename null and returns an empty
                // list.
                if (settings.getResourceType() == 1000) {
                    if (settings.getSubItem() == -1) {
                        filename = "onet/onet_titles.txt";
                    } else {
                        filename = "onet/" + settings.getSubItem() + ".txt";
                    }
                } else if (settings.getResourceType() == 1001) {
                    if (settings.getSubItem() == -1) {
                        filename = "naics/naics_titles.txt";
                    } else {
                        filename = "naics/" + settings.getSubItem() + ".txt";
                    }
                }
                if (null != filename) {
                    is = assets.open(filename);
                    AppLogger.getInstance().info("WEBT", "getPickerData --- is:" + is.toString());
                    br = new BufferedReader(new InputStreamReader(is));

                    if (settings.getResourceType() == 1000 ||
                            settings.getResourceType() == 1001) {
                        while ((tmp = br.readLine()) != null) {
                            AppLogger.getInstance().info("WEBT", "getPickerData --- tmp: " + tmp);
                            RankedItem item = new RankedItem(settings.getResourceType());
                            // Each line is split at its first bar into code and description, so
                            // A1|Text|More gives code A1 and description Text|More. Lines without
                            // a bar are skipped.
                            if (tmp.contains("|") && tmp.length() > 1) {
                                item.setCode(tmp.substring(0, tmp.indexOf("|")));
                                item.setDescription(tmp.substring(tmp.indexOf("|") + 1));
                                ret.add(item);
                            }
                        }
                    } else {
                        while ((tmp = br.readLine()) != null) {
                            CodedItem item = new CodedItem(settings.getResourceType());
                            if (tmp.contains("|") && tmp.length() > 1) {
                                item.setCode(tmp.substring(0, tmp.indexOf("|")));
                                item.setDescription(tmp.substring(tmp.indexOf("|") + 1));
                                ret.add(item);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Items read before the failure stay in the returned list.
                ex.printStackTrace();
            } finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                    if (null != is) {
                        is.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return ret;
    }
    /**
     * Service type and URL are always set, to 0 and an empty string when settings are null. The
     * body is attached only if an asset is read.
     */
    public UrlResponse buildHttpResponse() {
        UrlResponse response = new UrlResponse();
        response.setServiceType(settings != null ? settings.getResourceType() : 0);
        response.setUrlToLoad((null != settings) && (null != settings.getUrl()) ? settings.getUrl() : "");

        if (null != assets) {
            if (null != settings) {
                ByteArrayOutputStream byteBuf = null;
                InputStream is = null;
                try {
                    int len;
                    int res = settings.getResourceType();
                    // Type 0 loads mobilereg.css, type 2 loads mobilereghelp.css, and every other
                    // type, including 1, loads scripts/mobilereg.js.
                    String filename = (res == 0 ?
                            "css/mobilereg.css" : (res == 2 ?
                            "css/mobilereghelp.css" : "scripts/mobilereg.js"));
                    is = assets.open(filename);
                    if (is != null) {
                        byteBuf = new ByteArrayOutputStream();
                        byte[] buf = new byte[1024];

                        while ((len = is.read(buf)) != -1) {
                            byteBuf.write(buf, 0, len);
                        }
                        HttpResponse httpResponse = new HttpResponse();
                        // ByteArrayOutputStream.toString decodes with the platform default
                        // charset.
                        httpResponse.setResponseData(byteBuf.toString());
                        response.setHttpResponse(httpResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (null != byteBuf) byteBuf.close();
                        if (null != is) is.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return response;
    }
}
