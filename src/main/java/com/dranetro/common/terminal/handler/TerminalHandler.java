/*
 * Runs terminal work on the Looper it is given and hands each result to TerminalActivity on the UI
 * thread. Messages are built with TerminalRequests.MessageBuilder and told apart by the
 * TerminalRequests codes in msg.what. The work itself (terminal fetch, scan POST, local scan table
 * access) runs inside handleMessage. Each result is then posted through runOnUiThread to one
 * activity callback. The activity passed to the constructor is the only shared state: it supplies
 * the application context for DatabaseFacade and receives every result.
 */
package com.dranetro.common.terminal.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dranetro.common.database.DatabaseFacade;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.scancard.model.ScanCardData;
import com.dranetro.common.scancard.model.VosScanRequest;
import com.dranetro.common.ui.activities.TerminalActivity;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import app.response2.HttpResponse;
import c.a.a.terminal.TerminalListResponse;

import java.util.ArrayList;
import java.util.Arrays;

public class TerminalHandler extends Handler
{
    /**
     * Gives the application context for every DatabaseFacade call and receives all UI callbacks,
     * so the handler must not outlive the activity it was built with.
     */
    private final TerminalActivity activity;

    public TerminalHandler(Looper looper, TerminalActivity activity)
    {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        // Without an activity there is nowhere to save to or report to, so the message is dropped
        // without logging.
        if(msg == null || activity == null)
        {
            return;
        }

        AppLogger.getInstance().info("TPH", "handleMessage --- START " + TerminalRequests.messageName(msg.what));

        // Stays null when msg.obj is not a VosUserConnectionRequest, and deliverSetupData then
        // receives null.
        TerminalListResponse response = null;

        switch(msg.what)
        {
            case TerminalRequests.TERMINAL_LIST_REQUEST:
            {
                if(msg.obj instanceof VosUserConnectionRequest)
                {
                    VosUserConnectionRequest terminalRequest = (VosUserConnectionRequest) msg.obj;
                    // fetchTerminals returns a response with an empty list rather than null when
                    // the request or parsing fails, so saving and delivery still run.
                    response = new TerminalRequests().fetchTerminals(terminalRequest);
                    // Runs on the handler thread before the UI is told, so the saved terminals are
                    // stored by the time deliverSetupData runs.
                    DatabaseFacade.saveTerminals(activity.getApplicationContext(), response);

                    // Builds the log text only; an empty or missing list is logged as "[]".
                    String debug = response != null && response.getTerminals() != null && response.getTerminals().size() > 0 ? Arrays.toString(response.getTerminals().toArray()) : "[]";
                    AppLogger.getInstance().info("TermA", "findActiveTerminals --- run --- terminals:" + debug);
                }

                // The anonymous Runnable can only capture a final variable, so the possibly
                // reassigned response is copied first.
                final TerminalListResponse finalResponse = response;
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        activity.deliverSetupData(finalResponse);
                    }
                });
                break;
            }

            case TerminalRequests.GET_SCAN_RECORDS:
            {
                // Loaded on the handler thread and captured as final so the list can be shown from
                // the UI thread.
                final ArrayList<VosScanRequest> scanRecords = DatabaseFacade.loadScanRecords(activity.getApplicationContext());
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        activity.showLookupResults(scanRecords);
                    }
                });
                break;
            }

            case TerminalRequests.LOG_SCAN_RECORDS:
            {
                DatabaseFacade.logScanRecords(activity.getApplicationContext());
                break;
            }

            case TerminalRequests.ADD_GREETING:
            {
                // msg.obj must be a ScanCardData or null here; any other type throws
                // ClassCastException, since no instanceof check is made.
                ScanCardData greeting = (ScanCardData)msg.obj;
                DatabaseFacade.addGreeting(activity.getApplicationContext(), greeting);
                break;
            }

            case TerminalRequests.SCAN_CARD_PROCESSING:
            {
                if(msg.obj instanceof VosUserConnectionRequest)
                {
                    // arg1 is 1 only when the sender called MessageBuilder.setActive(true); a
                    // plain MessageBuilder leaves it 0.
                    boolean swipeCardMode = msg.arg1 == 1;
                    VosUserConnectionRequest request = (VosUserConnectionRequest) msg.obj;
                    AppLogger.getInstance().info("TPH", "handleMessage --- request" + request.toString());

                    // Set only by logCardScan below; a value above 0 means the failed scan was
                    // stored locally.
                    long databaseUpdate = 0;

                    VosScanRequest scanRequest;
                    // The scan to send travels as the request's tag; with no such tag an empty
                    // VosScanRequest is posted and later deleted or logged.
                    if(request.getTag() != null && request.getTag() instanceof VosScanRequest)
                    {
                        scanRequest = (VosScanRequest) request.getTag();
                    }
                    else
                    {
                        scanRequest = new VosScanRequest();
                    }

                    HttpResponse httpResponse = null;
                    try
                    {
                        // Sent without the JSON content type, with the scan's query string as the
                        // body; sendPost itself catches its own errors, so this catch only sees
                        // failures outside it.
                        httpResponse = TerminalRequests.HttpSender.sendPost(request, scanRequest.buildQuery(), false);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        // Turns the exception into a response so the status check and the log line
                        // below still have an object to read.
                        httpResponse = new HttpResponse();
                        httpResponse.setException(e.getClass().getName());
                        httpResponse.setGeneralMessage(e.getMessage());
                        httpResponse.setLength(0);
                        httpResponse.setContentType("<Exception>");
                    }

                    // A 200 removes the scan from the local table. Any other outcome stores it
                    // only when not in swipe-card mode, so a failed swipe is neither deleted nor
                    // stored and reports false.
                    if((httpResponse != null) && (httpResponse.getResponseCode() == 200))
                    {
                        DatabaseFacade.deleteScanRecord(activity.getApplicationContext(), scanRequest);
                    }
                    else if(!swipeCardMode)
                    {
                        // save the failed scan in the local scan table
                        databaseUpdate = DatabaseFacade.logCardScan(activity.getApplicationContext(), scanRequest);
                    }

                    String logResultMsg = "handleMessage --- ";
                    logResultMsg += "log result:" + databaseUpdate;
                    logResultMsg += ", response:";
                    if(httpResponse != null)
                    {
                        logResultMsg += httpResponse.toString();
                    }
                    AppLogger.getInstance().info("TPH", logResultMsg);

                    // the scan counts as handled when it was sent or stored locally
                    final boolean result = httpResponse != null && httpResponse.getResponseCode() == 200 || databaseUpdate > 0;
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            activity.showScanResult(result);
                        }
                    });
                }
                else
                {
                    // without a request this message ends like a terminal list request with no data
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            activity.deliverSetupData(null);
                        }
                    });
                }
                break;
            }

            case TerminalRequests.PARTY_IS_OVER:
            {
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        AppLogger.getInstance().info("TermA", "handleMessage --- PARTY_IS_OVER enableScanMode");
                        // Runs entirely on the UI thread; no data is read from the message.
                        activity.hideSuccessUI();
                    }
                });
                break;
            }
            // Any other code, including BAR_CODE_MATCHING, is logged at START and otherwise
            // ignored.
            default: break;
        }
    }
}
