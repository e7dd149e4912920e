/*
 * Carries the text and search settings of a weekly certification plan: three plan texts, today's
 * statistics, the user's ZIP, state and userOnet value, and a radius. getHelp joins the non-blank
 * texts into one help block. hasFullPlan tells whether the three plan texts are all present.
 * toJson and toString render every field, each treating nulls its own way.
 */
package com.dranetro.gsimobilewslib.services.model;

import java.io.Serializable;

/**
 * WeeklyCertStatusReport represents plan and instruction information relating to the weekly certification process.
 */
public class WeeklyCertStatusReport
    implements Serializable
{
    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
     * to deserialize.
     */
    private static final long serialVersionUID = 58L;

    private String instructions = null;
    private String statistics = null;
    /**
     * Read and written through getPeriodStats and setPeriodStats; statistics is likewise reached
     * through getStats and setStats.
     */
    private String lastPeriodStats = null;
    private String statsToday = null;
    private String userZip = null;
    private String userState = null;
    private String userOnet = null;
    /**
     * Stays zero until setRadius is called; no range is enforced on it.
     */
    private int radius = 0;

    /**
     * Initializes a new instance of WeeklyCertStatusReport.
     */
    public WeeklyCertStatusReport()
    {
        super();
    }

    //========================================================================

    public String getHelp()
    {
        StringBuilder builder = new StringBuilder();
        // Each text is added, in this fixed order, with a trailing newline only when it is
        // non-null and not blank. With instructions "A", statistics "  ", lastPeriodStats "B" and
        // statsToday null the result is "A\nB\n"; with nothing set it is an empty string.
        builder.append(instructions == null || "".equals(instructions.trim()) ? "" : instructions + "\n");
        builder.append(statistics == null || "".equals(statistics.trim()) ? "" : statistics + "\n");
        builder.append(lastPeriodStats == null || "".equals(lastPeriodStats.trim()) ? "" : lastPeriodStats + "\n");
        builder.append(statsToday == null || "".equals(statsToday.trim()) ? "" : statsToday + "\n");

        return builder.toString();
    }

    public String getInstructions()
    {
        return instructions;
    }

    public String getPeriodStats()
    {
        return lastPeriodStats;
    }

    public int getRadius()
    {
        return radius;
    }

    public String getStats()
    {
        return statistics;
    }

    public String getStatsToday()
    {
        return statsToday;
    }

    public String getUserOnet()
    {
        return userOnet;
    }

    public String getUserState()
    {
        return userState;
    }

    public String getUserZip()
    {
        return userZip;
    }

    public boolean hasFullPlan()
    {
        // Whitespace-only text counts as missing. statsToday is not required, so a report with the
        // other three texts counts as a full plan even without today's statistics.
        return instructions != null && !"".equals(instructions.trim()) &&
            statistics != null && !"".equals(statistics.trim()) &&
            lastPeriodStats != null && !"".equals(lastPeriodStats.trim());
    }

    public void setInstructions(String instructions)
    {
        this.instructions = instructions;
    }

    public void setPeriodStats(String lastPeriodStats)
    {
        this.lastPeriodStats = lastPeriodStats;
    }

    public void setRadius(int radius)
    {
        this.radius = radius;
    }

    public void setStats(String statistics)
    {
        this.statistics = statistics;
    }

    public void setStatsToday(String statsToday)
    {
        this.statsToday = statsToday;
    }

    public void setUserOnet(String userOnet)
    {
        this.userOnet = userOnet;
    }

    public void setUserState(String userState)
    {
        this.userState = userState;
    }

    public void setUserZip(String userZip)
    {
        this.userZip = userZip;
    }

    //========================================================================

    /**
     * Formats this object's class name and data as a JSON-like string.
     *
     * @return JSON string
     */
    public String toJson()
    {
        // Puts the class name in front of the brace and inserts each string field without
        // escaping, with null as an empty string; radius is written as an unquoted number.
        return (getClass().getName() + "{\"strInstructions\":\"" + (instructions == null ? "" : instructions) +
            "\",\"strStatistics\":\"" + (statistics == null ? "" : statistics) +
            "\",\"strLastPeriodStats\":\"" + (lastPeriodStats == null ? "" : lastPeriodStats) +
            "\",\"strStatsToday\":\"" + (statsToday == null ? "" : statsToday) +
            "\",\"strUserZip\":\"" + (userZip == null ? "" : userZip) +
            "\",\"strUserOnet\":\"" + (userOnet == null ? "" : userOnet) +
            "\",\"strUserState\":\"" + (userState == null ? "" : userState) +
            "\",\"radius\":" + radius + "}");
    }

    //========================================================================

    /**
     * Formats this object's data into a printable String.
     *
     * @return a printable String representation of this object
     */
    @Override
    public String toString()
    {
        // Unlike toJson, null fields print here as the word null.
        return (getClass().getName() + "[strInstructions=" + instructions +
            ",strStatistics=" + statistics +
            ",strLastPeriodStats=" + lastPeriodStats +
            ",strStatsToday=" + statsToday +
            ",strUserZip=" + userZip +
            ",strUserOnet=" + userOnet +
            ",strUserState=" + userState +
            ",radius=" + radius +
            "]");
    }
}
