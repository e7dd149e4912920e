package com.dranetro.common.database;

import android.content.Context;
import android.content.res.AssetManager;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.menu2.MenuEntry;
import com.dranetro.common.services.core.detail.DetailData;
import com.dranetro.common.services.core.detail.DetailDataBundle;
import com.dranetro.common.services.core.detail.DetailDataHeader;
import com.dranetro.common.services.geography.model.LocationData;
import com.dranetro.common.services.geography.model.LocationDataBundle;
import com.dranetro.common.services.geography.model.ResourceRequest;
import com.dranetro.common.services.occ.model.MocData;
import com.dranetro.common.services.occ.model.MocDataBundle;
import com.dranetro.common.services.occ.model.OnetData;
import com.dranetro.common.services.occ.model.OnetDataBundle;
import com.dranetro.common.services.occ.model.SocData;
import com.dranetro.common.services.occ.model.SocDataBundle;
import com.dranetro.common.services.storage.model.SelectableFileSort;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;

import app.application.api.SurveyOption;
import app.html.HtmlUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

/**
 * FilterData Loader Class
 *   - methods for getting field specific data for filters from asset (flat) files
 *      (e.g., county list for Georgia, ZIP code list for 30307, etc.)
 */
public class FilterDataLoader {
    private AssetManager assets;
    private MenuEntry options;

    // constructor
    public FilterDataLoader(Context context, MenuEntry srchOptns) {
        if (context != null)
            assets = context.getAssets();
        options = srchOptns;
    }

    /**
     * Gathers and returns list of sorted SelectableFileEntry objects (country, state, county, zip code)
     *    (used for populating combo box options for search restrictions)
     *
     * @param bTranslated bool - 'true string values will be translated (if necessary)
     * @param strParams String[] - parameters
     *
     * @return ResourceRequest object with filter options populated (if possible)
     */
    public ResourceRequest obtainLocationOptions(boolean bTranslated, String... strParams) {
        AppLogger.getInstance().i("AD", "obtainLocationOptions --- START");

        //--- initialize the return object
        ResourceRequest request = new ResourceRequest(options.getResourceType(), options.getSubItem());

        //--- local variables
        String strFilterData = options != null && options.getUrl() != null ? options.getUrl() : "";
        String strFileName = buildFileName(bTranslated, strFilterData, strParams);
        BufferedReader reader = null;
        request.setFilter(strFilterData); //--- STORE THE VALUE OF THE SEARCH CRITERIA
        ArrayList<SurveyOption> pairs = new ArrayList<>();
        request.setFileName(strFileName);

        //--- obtain data pairs from the resource (a failure, also on closing the stream, yields an empty request)
        try (InputStream inputStream = openAsset(strFileName)) {
            // An empty file name or a missing asset leaves pairs empty, and the request is still
            // returned with an empty input list rather than null.
            if (!"".equals(strFileName) && inputStream != null) {
                AppLogger.getInstance().i("AD", "obtainLocationOptions --- has input stream");
                // Only location fields (states, cities, counties, zip codes, countries) are read
                // here; other field ids produce an empty, sorted input list.
                switch (options.getResourceType()) {
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 20:
                        reader = new BufferedReader(new InputStreamReader(inputStream));
                        readLocationPairs(options.getResourceType(), reader, pairs, strFilterData);
                        break;
                    default:
                        AppLogger.getInstance().i("AD", "obtainLocationOptions --- not a valid search filter option");
                }
            }

            //--- sort and return the options
            if (pairs.size() > 0)
                Collections.sort(pairs, new SelectableFileSort(false));
            // The input list is always set, even when empty, so callers can test its size without
            // a null check on success.
            request.setInput(pairs);

        } catch(Exception e) {
            e.printStackTrace();
            // On any failure the partly filled request is dropped and a request carrying only the
            // field id is returned instead.
            return new ResourceRequest(options.getResourceType());

        } finally {
            // The try-with-resources closes the underlying stream; the reader is closed here as
            // well, which only repeats the close on the same stream.
            if (reader != null) {
                try {
                    reader.close();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //--- return request entity
        return request;

    }

    /**
     * Matches strData, case-insensitively and ignoring surrounding spaces, against each option's
     * other description; returns null when nothing matches or strData is null.
     */
    public SurveyOption findCountry(boolean bTranslated, String strData) {
        AppLogger.getInstance().i("AD", "findCountry --- START, strData:" + (strData != null ? strData : ""));
        // No extra parameters are passed, so the file name depends only on the field id and filter
        // data of the configured options.
        ResourceRequest resource = obtainLocationOptions(bTranslated);
        if (strData != null && resource != null && resource.getInput() != null && resource.getInput().size() > 0) {
            for (SurveyOption data : resource.getInput()) {
                AppLogger.getInstance().i("AD", "findCountry --- input option:" + (data != null ? data.toString() : ""));
                if (data != null && data.getOtherDescription() != null) {
                    if (strData.toLowerCase().trim().equals(data.getOtherDescription().toLowerCase().trim())) {
                        AppLogger.getInstance().i("AD", "findCountry --- match:" + data.toString());
                        return data;
                    }
                }
            }
        }

        return null;
    }

    public SurveyOption findState(boolean bTranslated, String... strParams) {
        AppLogger.getInstance().i("AD", "findState --- START");
        // The first parameter is the country; when absent, buildFileName falls back to the default
        // areas file for states.
        String strCountry = strParams != null && strParams.length > 0 && strParams[0] != null ?
                strParams[0].trim() : "";
        // A second parameter exactly two characters long is taken as a state code; for example
        // "GA" gives strStateCode "GA" and an empty strStateName.
        String strStateCode = strParams != null && strParams.length > 1 && strParams[1] != null &&
                strParams[1].length() == 2 ? strParams[1].trim() : "";
        // A second parameter longer than two characters is kept as a state name but is only
        // logged; matching uses the code alone.
        String strStateName = strParams != null && strParams.length > 1 && strParams[1] != null &&
                strParams[1].length() > 2 ? strParams[1].trim() : "";
        AppLogger.getInstance().i("AD", "findState --- START, strStateName:" + strStateName + ", strStateCode:" + strStateCode);
        ResourceRequest resource = obtainLocationOptions(bTranslated, strCountry);
        // Without a two-character state code this always returns null, even when a state name was
        // supplied.
        if (!"".equals(strStateCode.trim()) && resource != null && resource.getInput() != null && resource.getInput().size() > 0) {
            for (SurveyOption data : resource.getInput()) {
                AppLogger.getInstance().i("AD", "findState --- input option:" + (data != null ? data.toString() : ""));
                if (data != null && data.getOtherDescription() != null) {
                    if (strStateCode.toLowerCase().trim().equals(data.getOtherDescription().toLowerCase().trim())) {
                        AppLogger.getInstance().i("AD", "findState --- match:" + data.toString());
                        return data;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Gathers and returns a filter list data object containing KeyValue data objects for items in the specified list type
     *
     * @param bSections boolean - when 'true, section letters will be indicated in the list
     *
     * @return DetailDataBundle object whose list of KeyValue objects will contain data values for specified list data
     */
    public DetailDataBundle gatherFilterData(boolean bSections, boolean bTranslated) {
        AppLogger.getInstance().i("AD", "gatherFilterData --- START");

        // declare and load reference lists
        if (assets == null || options == null)
            return new DetailDataBundle();
        DetailDataBundle entity = null;
        // The options' custom flag, not the bTranslated argument, selects the custom O*NET lists
        // and the Spanish country file below.
        boolean bCustomList = options.isCustom();
        // A missing filter value becomes an empty string, so the file-name expressions below never
        // see null.
        String strFilterData = options.getUrl() != null ? options.getUrl() : "";
        InputStream inputStream = null;
        BufferedReader reader = null;
        ArrayList<DetailData> list = new ArrayList<>();

        try {
            // obtain country or state file name
            switch (options.getResourceType()) {
                case 10:
                    //--- states
                    AppLogger.getInstance().i("AD", "gatherFilterData --- STATES");
                    //--- obtain data pairs from asset file and push to return object
                    entity = new LocationDataBundle(options.getResourceType());
                    // States here always come from the default areas file, unlike buildFileName,
                    // which can pick a per-country file.
                    inputStream = assets.open("admin/areas.txt");
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    readLocationData(reader, list, strFilterData);
                    break;
                case 11:
                    //--- cities
                    AppLogger.getInstance().i("AD", "gatherFilterData --- CITIES");
                    //--- obtain data pairs from asset file and push to return object
                    entity = new LocationDataBundle(options.getResourceType());
                    // Only letters of the upper-cased filter value are kept for the file name, so
                    // spaces and punctuation drop out.
                    inputStream = assets.open("cities/" + HtmlUtil.keepLetters(strFilterData.toUpperCase(Locale.US).trim()) + ".txt");
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    readLocationData(reader, list, strFilterData);
                    break;
                case 12:
                    //--- counties
                    AppLogger.getInstance().i("AD", "gatherFilterData --- COUNTIES");
                    //--- obtain data pairs from asset file and push to return object
                    entity = new LocationDataBundle(options.getResourceType());
                    inputStream = assets.open("counties/" + HtmlUtil.keepLetters(strFilterData.toUpperCase(Locale.US).trim()) + ".txt");
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    readLocationData(reader, list, strFilterData);
                    break;
                case 13:
                    //--- zip codes
                    AppLogger.getInstance().i("AD", "gatherFilterData --- ZIPS");
                    //--- obtain data pairs from asset file and push to return object
                    entity = new LocationDataBundle(options.getResourceType());
                    inputStream = assets.open("zips/" + HtmlUtil.keepLetters(strFilterData.toUpperCase(Locale.US).trim()) + ".txt");
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    readLocationData(reader, list, strFilterData);
                    break;
                case 14:
                    //--- MOC branch names
                    AppLogger.getInstance().i("AD", "gatherFilterData --- MOC_BRANCH_NAME");
                    //--- build the entries from the configured codes
                    entity = new MocDataBundle(options.getResourceType());
                    // Branch-name entries come from the configured codes, not from an asset; blank
                    // and null codes are skipped and the rest are trimmed.
                    String[] strMcodes = options.getStrResArray();
                    if (strMcodes != null && strMcodes.length > 0) {
                        for (String code : strMcodes) {
                            if (code != null && !"".equals(code.trim()))
                                list.add(new MocData(14, code.trim()));
                        }
                    }
                    break;
                case 15:
                    //--- MOC data
                    AppLogger.getInstance().i("AD", "gatherFilterData --- MOC_DATA");
                    //--- obtain data pairs from asset file and push to return object
                    entity = new MocDataBundle(options.getResourceType());
                    // The MOC file name is the lower-cased filter value with spaces removed; for
                    // example "Air Force" opens mcode/airforce.txt.
                    inputStream = assets.open("mcode/" + strFilterData.toLowerCase(Locale.US).replace(" ", "") + ".txt");
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    readMocData(reader, list, strFilterData);
                    break;
                case 16:
                    //--- SOC Numbers
                    AppLogger.getInstance().i("AD", "gatherFilterData --- SOC_DATA");
                    //--- obtain data pairs from asset file and push to return object
                    entity = new SocDataBundle(options.getResourceType());
                    // The "2018" O*NET setting picks the onet_2018 folders; any other value uses
                    // the onet folders, each with an "-es" variant for custom lists.
                    inputStream = assets.open(AppSettings.getInstance().getOnetVersion().equals("2018") ? (bCustomList ? "onet_2018-es/onet_titles.txt" : "onet_2018/onet_titles.txt") : (bCustomList ? "onet-es/onet_titles.txt" : "onet/onet_titles.txt"));
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    readSocData(reader, list);
                    break;
                case 17:
                    //--- O*NET Keys
                    AppLogger.getInstance().i("AD", "gatherFilterData --- ONET_DATA");
                    //--- obtain data pairs from asset file and push to return object
                    entity = new OnetDataBundle(options.getResourceType());
                    // The filter value is trimmed and used directly as the file name inside the
                    // chosen O*NET folder.
                    inputStream = assets.open(AppSettings.getInstance().getOnetVersion().equals("2018") ? (bCustomList ? "onet_2018-es/" + strFilterData.trim() + ".txt" : "onet_2018/" + strFilterData.trim() + ".txt") : (bCustomList ? "onet-es/" + strFilterData.trim() + ".txt" : "onet/" + strFilterData.trim() + ".txt"));
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    // bTranslated is passed as the record filter: when false, only lines whose
                    // first value is numeric are kept.
                    readOnetData(reader, list, strFilterData, bTranslated);
                    break;
                case 20:
                    //--- countries
                    AppLogger.getInstance().i("AD", "gatherFilterData --- COUNTRIES");
                    //--- obtain data pairs from flat file and return KeyValueBundle object
                    entity = new LocationDataBundle(options.getResourceType());
                    inputStream = assets.open("countries/" + (bCustomList ? "countries_es" : "countries") + ".txt");
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    readLocationData(reader, list, strFilterData);
                    break;
                default:
                    //--- unsupported field: no data is loaded
                    break;
            }

            // insert section names (e.g., letters of the alphabet) as needed
            addSectionHeaders(list, bSections);

            // set key/value data in the return object
            if (entity != null)
                entity.setKeyValueData(list);

        } catch(Exception e) {
            // A failure while opening or reading keeps whatever entity and entries were set before
            // the exception; for example, a missing asset leaves the entity with its list unset.
            e.printStackTrace();
            AppLogger.getInstance().i("AD", "gatherFilterData --- exception:" + ServiceErrorHandler.describeException(e));
        } finally {
            try {
                // The reader is closed first, then the stream; a failure closing the reader skips
                // closing the stream.
                if (reader != null)
                    reader.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Unsupported field ids leave entity null, so a plain bundle carrying the field id is
        // returned.
        if (entity == null)
            entity = new DetailDataBundle(options.getResourceType());
        return entity;
    }

    /**
     * Obtains the name of the asset file where data for the specified field is stored
     *
     * @param bTranslated boolean - true when Spanish content is needed
     * @param strFilterData String - the base file name (or 'key' value) for foreign keys, detail data, etc.
     * @param strParams String[] array of extra parameter values
     * @return String - the name of the file where data for the specified field is stored
     */
    private String buildFileName(boolean bTranslated, String strFilterData, String[] strParams) {
        AppLogger.getInstance().i("AD", "getFileName --- START");
        String strFileName = "";
        // Without options or filter data the result is the empty string, which openAsset treats as
        // nothing to open.
        if (options != null && strFilterData != null) {
            AppLogger.getInstance().i("AD", "getFileName --- has params, strFilterData:" + strFilterData + ", bTranslated:" + bTranslated);
            switch (options.getResourceType()) {
                case 10:
                    //--- states
                    AppLogger.getInstance().i("AD", "obtainLocationOptions --- START");
                    String strCountry = strParams != null && strParams.length > 0 && strParams[0] != null ? strParams[0] : "";
                    // A blank country gives "admin/areas.txt"; for example "us" gives
                    // "countries/US/areas.txt".
                    return "".equals(strCountry.trim()) ? "admin/areas.txt" : "countries/" + strCountry.toUpperCase(Locale.US).trim() + "/areas.txt";
                case 11:
                    //--- cities
                    return "cities/" + HtmlUtil.keepLetters(strFilterData.toUpperCase(Locale.US).trim()) + ".txt";
                case 12:
                    //--- counties
                    return "counties/" + HtmlUtil.keepLetters(strFilterData.toUpperCase(Locale.US).trim()) + ".txt";
                case 13:
                    //--- zip codes
                    return "zips/" + HtmlUtil.keepLetters(strFilterData.toUpperCase(Locale.US).trim()) + ".txt";
                case 14:
                    //--- MOC branch names
                    return strFileName;
                case 15:
                    //--- MOC data
                    return strFileName;
                case 20:
                    //--- countries
                    return "countries/" + (bTranslated ? "countries_es" : "countries") + ".txt";
            }
        }
        // Field ids not listed above also fall through to the empty name.
        return strFileName;
    }

    /**
     * Returns InputStream for asset file
     *
     * @param strFileName String - name of the file to open
     * @return InputStream object for the specified asset
     */
    private InputStream openAsset(String strFileName) {
        // A missing manager or a blank name returns null without trying to open anything.
        if (assets != null && strFileName != null && !"".equals(strFileName.trim())) {
            AppLogger.getInstance().i("AD", "getInputStreamFromAsset --- has asset manager and file name parameter");
            try {
                return assets.open(strFileName);
            } catch (Exception e) {
                // A failed open is logged and yields null, so the caller treats a missing asset as
                // having no data.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads from the resource stream object and gathers data lines into SurveyOption objects
     *   (e.g., county name, keyword, etc.) that compose the selectable list items
     *
     * @param reader BufferedReader object from which to read data for the pairs
     * @param pairs ArrayList of SurveyOption objects to update with located data
     */
    private void readLocationPairs(int fieldId, BufferedReader reader, ArrayList<SurveyOption> pairs, String strParam) throws IOException {
        AppLogger.getInstance().i("AD", "getLocationInfo --- START");

        if (reader == null)
            return;
        AppLogger.getInstance().i("AD", "getLocationInfo --- has reader");

        String strLine;
        SurveyOption pair;
        // Blank lines are skipped; each remaining line yields at most one option.
        while((strLine = reader.readLine()) != null) {
            if ("".equals(strLine.trim()))
                continue;

            // --- when a pipe symbol is found to separate field name from display name,
            // --- extract both values from the string. otherwise, district name only was found.
            if (strLine.contains("|")) {
                // split drops trailing empty fields, so "GA|" gives one field and the line is
                // skipped by the length check.
                String[] strEntry = strLine.split("\\|");
                if (strEntry.length < 2)
                    continue;

                // --- create the pair for the listbox content
                switch(fieldId) {
                    case 10:
                        //--- states
                        pair = new SurveyOption("", strEntry[1].trim(), strEntry[0].trim());
                        break;
                    case 20:
                        //--- countries
                        pair = new SurveyOption("", strEntry[1].trim(), strEntry[0].trim());
                        break;
                    //--- ignore counties, cities, and zip code when pipes are included as part of asset file
                    default:
                        // For cities, counties and zip codes a piped line is ignored; only plain
                        // lines count for them.
                        continue;
                }
            } else {
                switch(fieldId) {
                    case 11:
                        //--- cities
                        pair = new SurveyOption("", strLine.trim(), strParam != null ? strParam.trim() : "");
                        break;
                    case 13:
                        //--- zip codes
                        pair = new SurveyOption("", strLine.trim(), strParam != null ? strParam.trim() : "");
                        break;
                    case 12:
                        //--- counties
                        pair = new SurveyOption("", strLine.trim(), strParam != null ? strParam.trim() : "");
                        break;
                    //--- ignore states and countries when pipes are not included as part of asset file
                    default:
                        // States and countries need a piped line; plain lines are ignored for
                        // them.
                        continue;
                }
            }

            // --- add the reference to the list
            pairs.add(pair);
        }

        AppLogger.getInstance().i("AD", "getLocationInfo --- pairs:" + pairs.size());

    }

    /**
     * Gathers location list data and creates KeyValue/SelectableFileEntry objects for composing locations in station data
     *
     *
     * @param reader BufferedReader wrapped InputStreamReader for grabbing each data line
     * @param list ArrayList of KeyValue/SelectableFileEntry objects to update with generated reference.
     * @param strParam String object representing a parameter to append to the data name when composing the return object
     */
    private void readLocationData(BufferedReader reader, ArrayList<DetailData> list, String strParam) throws IOException {
        AppLogger.getInstance().i("AD", "obtainLocationData --- START");

        String strLine;
        while ((strLine = reader.readLine()) != null) {
            if ("".equals(strLine.trim()))
                continue;

            // --- when a pipe symbol is found to separate field name from display name,
            // --- extract both values from the string. otherwise, district name only was found.
            if (strLine.contains("|")) {
                String[] strEntry = strLine.split("\\|");
                if (strEntry.length < 2) {
                    // A piped line that splits into fewer than two fields, such as "Atlanta|",
                    // uses the whole trimmed line as both values, pipe included.
                    list.add(new LocationData(strLine.trim(), strLine.trim(), "", options.getResourceType()));
                    continue;
                }
                // Piped lines are read as key|name and carry no parent parameter; only plain lines
                // get the upper-cased filter value.
                list.add(new LocationData(strEntry[1] != null ? strEntry[1].trim() : "", strEntry[0] != null ? strEntry[0].trim() : "", "", options.getResourceType()));
            } else {
                // strParam must not be null here; gatherFilterData always passes a non-null filter
                // value.
                list.add(new LocationData(strLine.trim(), strLine.trim(), strParam.toUpperCase(Locale.US).trim(), options.getResourceType()));
            }
        }

        AppLogger.getInstance().i("AD", "obtainLocationData --- pairs:" + (list != null ? list.size() : ""));
    }

    /**
     * Gathers local MOC data and creates MocData objects from the pipe separated data lines
     *
     *
     * @param reader BufferedReader wrapped InputStreamReader for grabbing each data line
     * @param list ArrayList of DetailData objects to update with generated reference.
     * @param strMcode String object representing the branch name to assign to each created entry
     */
    private void readMocData(BufferedReader reader, ArrayList<DetailData> list, String strMcode) throws IOException {
        String strLine;
        MocData data;
        while ((strLine = reader.readLine()) != null) {
            if ("".equals(strLine.trim()))
                continue;
            // A fresh object is made for every non-blank line but added only when the line has
            // enough fields.
            data = new MocData(options.getResourceType());

            // --- only lines with at least five pipe separated values are added
            if (strLine.contains("|")) {
                String[] strEntry = strLine.split("\\|");
                // At least five fields are needed because fields 1, 2 and 4 are read; lines
                // without a pipe are skipped entirely.
                if (strEntry.length < 5) {
                    continue;
                }
                // The key is field 2, a space, then field 1; for example "a|B01|ARMY|x|Title"
                // gives key "ARMY B01" and data "Title".
                data.setKey((strEntry[2] != null ? strEntry[2].trim() : "") + " " + (strEntry[1] != null ? strEntry[1].trim() : ""));
                data.setData(strEntry[4] != null ? strEntry[4].trim() : "");
                data.setBranchName(strMcode);

                // --- add the element
                list.add(data);
            }
        }
    }

    /**
     * Gathers SOC Number data and creates SocData objects for composing occupation entries in station data
     *
     * @param reader BufferedReader wrapped InputStreamReader for grabbing each data line
     * @param list ArrayList of DetailData objects to update with generated reference.
     */
    private void readSocData(BufferedReader reader, ArrayList<DetailData> list) throws IOException {
        String strLine;
        while((strLine = reader.readLine()) != null) {
            if ("".equals(strLine.trim()))
                continue;

            // --- when a pipe symbol is found to separate field name from display name,
            // --- extract both values from the string. otherwise, the line is skipped.
            if (strLine.contains("|")) {
                String[] strEntry = strLine.split("\\|");
                if (strEntry.length < 2) {
                    continue;
                }

                // --- add the reference to the list
                list.add(new SocData(strEntry[1] != null ? strEntry[1].trim() : "", strEntry[0] != null ? strEntry[0].trim() : ""));

            }
        }

    }

    /**
     * Gathers O*NET data and creates OnetData objects for composing occupation entries in station data
     *
     * @param strSocKey String SOC key assigned to each created entry
     * @param bFilterRecords boolean - when 'false, only lines whose first value is numeric are added
     */
    private void readOnetData(BufferedReader reader, ArrayList<DetailData> list, String strSocKey, boolean bFilterRecords) throws IOException {
        String strLine;
        while((strLine = reader.readLine()) != null) {
            if ("".equals(strLine.trim()))
                continue;

            // --- when a pipe symbol is found to separate field name from display name,
            // --- extract both values from the string. otherwise, the line is skipped.
            if (strLine.contains("|")) {
                String[] strEntry = strLine.split("\\|");
                if (strEntry.length > 1) {
                    if (bFilterRecords) {
                        // With filtering off in this sense (flag true), every line with two or
                        // more fields is added.
                        list.add(new OnetData(strSocKey.trim(), strEntry[1] != null ? strEntry[1].trim() : "", strEntry[0] != null ? strEntry[0].trim() : ""));
                        continue;
                    }
                    // Otherwise only lines whose first field parses as a double are kept, such as
                    // "11-1011.00" failing and "1" passing.
                    if (!isNumeric(strEntry[0]))
                        continue;
                    list.add(new OnetData(strSocKey.trim(), strEntry[1] != null ? strEntry[1].trim() : "", strEntry[0] != null ? strEntry[0].trim() : ""));
                }
            }
        }

    }

    /**
     * Determines if the supplied string can be parsed as a number
     *
     * @param strValue String test value to evaluate
     *
     * @return boolean where 'true = string can be parsed as a double
     */
    public static boolean isNumeric(String strValue) {
        try {
            // Any text Double.parseDouble accepts counts, including "1e3", "NaN" and values with
            // surrounding spaces; null throws NullPointerException, which is not caught here.
            Double.parseDouble(strValue);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Generates and inserts section letters into the data list
     *
     * @param list ArrayList of KeyValue objects to update with generated reference.
     * @param bAlpha true when section letters will be inserted into list
     */
    private void addSectionHeaders(ArrayList<DetailData> list, boolean bAlpha) {
        AppLogger.getInstance().i("AD", "getSections --- START");

        // Zip codes and MOC branch names never get headers, and an empty list or a false flag
        // returns with the list unchanged.
        if (!bAlpha || list.size() <= 0 || options.getResourceType() == 13 || options.getResourceType() == 14)
            return;

        // create list of section header letters
        String[] strAlphabet = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

        // add section headers to the list for each letter that can be found in data
        ArrayList<DetailData> headers = new ArrayList<>();
        boolean bEntryFound;
        for(String letter : strAlphabet) {
            if (letter != null && !"".equals(letter.trim())) {
                bEntryFound = false;
                Iterator<DetailData> iterator = list.iterator();
                while (iterator.hasNext()) {
                    DetailData data = iterator.next();
                    if (data != null && data.getKey() != null && !"".equals(data.getKey().trim())) {
                        // Only the first character of the key is checked and the match is
                        // case-sensitive, so keys starting with lower-case letters or digits get
                        // no header.
                        if (data.getKey().substring(0, 1).contains(letter.trim())) {
                            bEntryFound = true;
                            break;
                        }
                    }
                }
                if (bEntryFound) {
                    // One header per letter that starts at least one key, in alphabetical order.
                    headers.add(new DetailDataHeader(letter.trim()));
                }
            }
        }

        // add the headers to the list
        list.addAll(headers);

    }


}
