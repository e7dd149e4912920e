/*
 * Turns a list of JSON object strings describing recipients into a flat display list, with
 * disabled header entries separating the groups. parseMailboxes builds one enabled entry per
 * record that has a non-blank recipient name. findMailboxes then places general mailboxes under a
 * System header and job recipients under one header per distinct job. Header entries carry a title
 * and an empty JobRecipient, while parsed entries carry an empty title and their recipient, so
 * callers can tell them apart by isEnabled.
 */
package com.dranetro.common.attachments.support;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.gsimobilewslib.communications.model.JobRecipient;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MailboxEntry {
    private String title;
    private JobRecipient box;
    private boolean enabled;

    public MailboxEntry(String title, JobRecipient box, boolean enabled) {
        this.title = title;
        this.box = box;
        this.enabled = enabled;
    }

    /**
     * Job 7 titled Audit gives ID# 7 - Audit. A null title gives ID# 7 - with nothing after it,
     * and no recipient gives an empty string. findMailboxes groups jobs by this text.
     */
    private String buildDisplayTitle() {
        return (null!=getBox()?"ID# "+getBox().getJobId()+" - ":"")+
                (null!=getBox()&&null!=getBox().getJobTitle()?getBox().getJobTitle():"");
    }

    public JobRecipient getBox() {
        return box;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return MailboxEntry.class.getName()+"[strTitle="+title+",bEnabled="+enabled+",box="+box+"]";
    }

    /* Builds the mailbox list: a "System" header followed by the general mailboxes, */
    /* then one header per active job followed by that job's recipients. */
    public static ArrayList<MailboxEntry> findMailboxes(ArrayList<String> data) {
        AppLogger.getInstance().info("MRLFG","findMailboxes ---- START");

        ArrayList<MailboxEntry> temp = parseMailboxes(data);
        ArrayList<MailboxEntry> mailboxes = new ArrayList<MailboxEntry>();

        // "System" header entry, followed by the mailboxes not tied to a job:
        mailboxes.add(new MailboxEntry("System", new JobRecipient(), false));
        AppLogger.getInstance().info("MRLFG","findMailboxes ---- temp:"+((null!=temp)?temp:""));
        if (null != temp && temp.size() > 0) {
            for (int i = 0; i < temp.size(); i++) {
                // A general mailbox needs a recipient ID containing mb, job ID 0 and a blank job
                // title. Entries with job ID 0 that fail any of these tests, such as an ID without
                // mb, are left out of the result entirely.
                if (   null != temp.get(i) && null != temp.get(i).getBox()
                    && null != temp.get(i).getBox().getRecipientId()
                    && temp.get(i).getBox().getRecipientId().contains("mb")
                    && temp.get(i).getBox().getJobId() == 0
                    && (   null == temp.get(i).getBox().getJobTitle()
                        || "".equals(temp.get(i).getBox().getJobTitle().trim())
                    )
                ) {
                    mailboxes.add(temp.get(i));
                }
            }
        }
        // collect the distinct display titles (job ID + job title) of active jobs:
        ArrayList<String> activeTitles = new ArrayList<String>();
        if (   null != temp && temp.size() > 0) {
            for (int i = 0; i < temp.size(); i++) {
                // Only job IDs above zero form groups; negative IDs are skipped here and below.
                if (   null != temp.get(i) && null != temp.get(i).getBox()
                    && temp.get(i).getBox().getJobId() > 0) {

                    boolean addTitle = false;
                    // Titles compare trimmed and lower-cased, so ID# 7 - Audit and id# 7 - audit
                    // make one header, kept in the spelling seen first. addTitle turns true on a
                    // match, which ends the scan and skips the add.
                    for (int j = 0; !addTitle && j < activeTitles.size(); j++) {
                        if (   null != activeTitles.get(j)
                            && activeTitles.get(j).toLowerCase(Locale.US).trim().equals(temp.get(i).buildDisplayTitle().toLowerCase(Locale.US).trim())
                        ) {
                            addTitle = true;
                        }
                    }
                    if (!addTitle) {
                        activeTitles.add((temp.get(i).buildDisplayTitle()));
                    }
                }
            }
        }

        if (   null != temp && temp.size() > 0
            && activeTitles.size() > 0
        ) {
            // Headers follow the order in which jobs first appear in the parsed list. Under each
            // header, the matching entries follow in parsed order.
            for (String strDate : activeTitles) {
                if (null != strDate  && !"".equals(strDate.trim())) {

                    mailboxes.add(new MailboxEntry(strDate, new JobRecipient(), false));

                    // A job with a blank title still gets a header such as ID# 7 -, but this test
                    // leaves that header with no entries beneath it.
                    for (MailboxEntry box : temp) {
                        if (   null != box
                            && null != box.getBox()
                            && null != box.getBox().getJobTitle()
                            && !"".equals(box.getBox().getJobTitle().trim())
                            && box.getBox().getJobId() > 0
                            && strDate.toLowerCase(Locale.US).trim().equals(box.buildDisplayTitle().toLowerCase(Locale.US).trim())
                        ) {
                            mailboxes.add(box);
                        }
                    }
                }
            }
        }
        return mailboxes;
    }

    /**
     * Returns an empty list, never null, for null or empty input and for any parse error; entries
     * already built are discarded on error.
     */
    private static ArrayList<MailboxEntry> parseMailboxes(ArrayList<String> data) {
        ArrayList<MailboxEntry> mailboxes = null;
        AppLogger.getInstance().info("MRLFG","generateActiveMailboxes ---- START");
        if (null != data && data.size() != 0) {
            try {
                mailboxes = new ArrayList<MailboxEntry>();
                // ArrayList.toString joins the items as [a, b], so each string must itself be JSON
                // object text for the whole to parse as a JSON array. Elements that are not
                // objects are skipped.
                String gsiJson = data.toString().trim();
                JSONArray testArray = new JSONArray(gsiJson);
                if (testArray.length() > 0) {
                    for (int i = 0; i < testArray.length(); i++) {
                        if (   testArray.get(i) != null
                            && testArray.get(i) instanceof JSONObject
                        ) {
                            JSONObject record = (JSONObject)testArray.get(i);

                            JobRecipient box = new JobRecipient();
                            box.setRecipientName((record.has("RecipientName")
                                    && null != record.get("RecipientName")
                                    && record.get("RecipientName") instanceof String)
                                    ? (String) record.get("RecipientName")
                                    : "");

                            box.setRecipientId((record.has("RecipientID")
                                    && null != record.get("RecipientID")
                                    && record.get("RecipientID") instanceof String)
                                    ? (String) record.get("RecipientID")
                                    : "");

                            // JobId counts only when org.json yields an Integer. A quoted number,
                            // a decimal or a value too large for int falls back to 0, which makes
                            // the record a candidate for the general mailboxes.
                            box.setJobId((record.has("JobId")
                                    && null != record.get("JobId")
                                    && record.get("JobId") instanceof Integer) ?
                                    (int) record.get("JobId")
                                    : 0);

                            box.setJobTitle((record.has("JobTitle")
                                    && null != record.get("JobTitle")
                                    && record.get("JobTitle") instanceof String)
                                    ? (String) record.get("JobTitle") :
                                    "");

                            // Records with a missing, non-string or blank RecipientName are
                            // dropped; the other fields may be empty.
                            if (   null != box.getRecipientName()
                                && !"".equals(box.getRecipientName().trim())
                            ) {
                                mailboxes.add(new MailboxEntry("", box, true));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                mailboxes = new ArrayList<MailboxEntry>();
            }
        } else {
            mailboxes = new ArrayList<MailboxEntry>();
        }
        return mailboxes;
    }
}
