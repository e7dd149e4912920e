/*
 * Lists the sections of the session's current resume template. The user can reorder them by drag
 * and drop, or tap one to open a data-entry dialog for it. createNodeList turns the template into
 * TreeNode items through HtmlResumeFormatter, and refreshTemplateList loads them into a
 * CheckableNodeAdapter whose callback handles taps, drag starts and drops. A drop moves the node
 * inside the adapter's list, renumbers every display order and calls checkTemplateState, which
 * writes each node's order to the session mode. finishTemplateSelection does the same write before
 * asking the listener to show the nodes list.
 */
package com.dranetro.common.nameentry;

import android.animation.LayoutTransition;
import android.content.ClipData;
import android.content.ClipDescription;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import app.resume.format.HtmlResumeFormatter;
import app.education.history.TreeNode;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.loader.SessionManager;
import com.dranetro.common.loader.UiHelper.ItemClickCallback;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.dialog.DataEntryDialog;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.ui.checkable.CheckableNodeAdapter;

public class ResumeTemplateListFragment extends DetailFormFragment implements View.OnClickListener {
    /**
     * Holds the one dialog opened from a tap, or null. dismissNodeDialog closes it and clears the
     * field.
     */
    private DataEntryDialog nodeDialog = null;

    /**
     * Creates the dialog only while the activity exists and is not finishing, so no dialog is
     * shown for an activity being torn down.
     */
    private void showNodeDialog(TreeNode node) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            nodeDialog = new DataEntryDialog(getActivity(), node);
            nodeDialog.show();
        }
    }

    /**
     * Copies the order shown in the list into the session. For each TreeNode in the adapter, in
     * list position order, the session mode's updateTask receives the node and its current display
     * order. Nothing is written unless the view, the list and the session template are all present
     * and the adapter is a CheckableNodeAdapter. The template is then logged.
     */
    private void checkTemplateState() {
        if (getView() != null && getView().findViewById(ViewIds.template_list) != null && SessionManager.getInstance().getTemplate() != null) {
            ListView controlNodes = (ListView)getView().findViewById(ViewIds.template_list);
            if (controlNodes.getAdapter() != null && (controlNodes.getAdapter() instanceof CheckableNodeAdapter)) {
                for (int i = 0; i < controlNodes.getAdapter().getCount(); i++) {
                    if (controlNodes.getAdapter().getItem(i) != null && controlNodes.getAdapter().getItem(i) instanceof  TreeNode) {
                        TreeNode node = (TreeNode)controlNodes.getAdapter().getItem(i);
                        AppLogger.getInstance().info("RTLFG", "checkTemplateState --- node:" + node.toString());
                        SessionManager.getInstance().getSessionMode().updateTask(node, node.getDisplayOrder());
                    }
                }
            }
            if (SessionManager.getInstance().getSessionMode() != null && SessionManager.getInstance().getTemplate() != null) {
                AppLogger.getInstance().info("RTLFG", "checkTemplateState --- template:" + SessionManager.getInstance().getTemplate().toString());
            }
        }
    }

    /**
     * Dismisses the dialog only if it is still showing, but always drops the reference, so a
     * repeated call does nothing.
     */
    private void dismissNodeDialog() {
        if (nodeDialog != null) {
            if (nodeDialog.isShowing()) {
                nodeDialog.dismiss();
            }
            nodeDialog = null;
        }
    }

    /**
     * Builds one TreeNode per template section, empty when the session has no template. Section
     * indexes from HtmlResumeFormatter are read from position 1, so the entry at position 0 never
     * becomes a node. Each node gets the section's string and boolean fields, the section index,
     * the loop position i starting at 1, and a flag that is true only for a template that is not a
     * system template. With verbose set, the formatter's order, names and flags are logged first.
     */
    private ArrayList<TreeNode> createNodeList(boolean verbose) {
        ArrayList<TreeNode> list = new ArrayList<>();
        if (SessionManager.getInstance().getTemplate() != null) {
            HtmlResumeFormatter formatter = new HtmlResumeFormatter(SessionManager.getInstance().getTemplate());
            int[] displayOrder = formatter.getSectionIndexes();
            if (verbose) {
                AppLogger.getInstance().debug("RTLFG", "getDeterminedOrder --- template:" + SessionManager.getInstance().getTemplate().toString());
                AppLogger.getInstance().debug("RTLFG", "getDeterminedOrder --- template:" + SessionManager.getInstance().getTemplate().toString());
                AppLogger.getInstance().debug("RTLFG", "getDeterminedOrder --- display order:" + Arrays.toString(displayOrder));
                AppLogger.getInstance().debug("RTLFG", "getDeterminedOrder --- display order by name:" + Arrays.toString(formatter.getSectionNames()));
                AppLogger.getInstance().debug("RTLFG", "getDeterminedOrder --- display states:" + Arrays.toString(formatter.getSectionFlags()));
            }
            for (int i=1;i<displayOrder.length;i++) {
                AppLogger.getInstance().debug("RTLFG", "getDeterminedOrder --- iteration:" + i + ", displayOrder:" + displayOrder[i]);
                list.add(new TreeNode(
                        formatter.getStringField(displayOrder[i]),
                        displayOrder[i],
                        i,
                        formatter.getBooleanField(displayOrder[i]),
                        !SessionManager.getInstance().getTemplate().getSystemTemplate()));
            }
        }
        return list;
    }

    @Override
    public void onPause() {
        // A pause dismisses the dialog only when the activity is finishing; an ordinary pause
        // keeps it open. onStop dismisses it in every case.
        if (getActivity() != null && getActivity().isFinishing()) {
            dismissNodeDialog();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        dismissNodeDialog();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back also commits the current order and moves on, the same as the header buttons.
        super.onBackPressed();
        finishTemplateSelection();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is filled here rather than in onCreateView because refreshTemplateList finds
        // the ListView through getView(). getView() is set only after onCreateView has returned.
        refreshTemplateList();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {return;}
        // Any of the back, close, done or accessible header buttons ends the selection.
        if (v.getId() == ViewIds.back_button || v.getId() == ViewIds.close_button || v.getId() == ViewIds.done_button || v.getId() == ViewIds.accessibleButton) {
            finishTemplateSelection();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header height comes from the "header_height" argument. It is 0 when there are no
        // arguments or no such key.
        int headerHeight = (getArguments() != null) ? getArguments().getInt("header_height",0) : 0;
        TextView heading = new TextView(getActivity());
        heading.setEms(8);
        heading.setGravity(Gravity.CENTER_HORIZONTAL);
        heading.setText(AppUtils.getString2(getActivity(), StringIds.template_list_title));
        heading.setTextColor(ViewUtils.getAccentColor(getActivity()));
        heading.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        {
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            heading.setLayoutParams(params);
        }
        // The header row carries the template_header id so the divider can be placed against it,
        // and the list in turn sits below the divider's id.
        RelativeLayout overlay = ViewFactory2.createRowLayout(getActivity(), ViewIds.template_header, ViewUtils.getColorSafe(getActivity(), ColorRes.panel_background), headerHeight, 0);
        overlay.addView(heading);
        overlay.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.header_button_label), this));
        ListView control = new ListView(getActivity());
        control.setId(ViewIds.template_list);
        {
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, ViewIds.template_header_divider);
            control.setLayoutParams(params);
        }
        {
            // The layout transition animates changes to the list's children, such as rows moving
            // after a drop.
            control.setLayoutTransition(new LayoutTransition());
        }
        RelativeLayout frag = new RelativeLayout(getActivity()) {
            @Override
            public boolean performClick() {
                return super.performClick();
            }
        };
        frag.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.panel_background));
        frag.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        frag.setOnClickListener(this);
        // Every touch event on the container is turned into a click, and performClick's result is
        // returned. With this fragment set as click listener, that marks the touch as handled.
        frag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return v.performClick();
            }
        });
        frag.addView(overlay);
        frag.addView(ViewFactory2.createDivider(getActivity(), ViewIds.template_header_divider, ViewIds.template_header));
        frag.addView(control);
        frag.setTag("ResumeTemplateListFG");
        AppLogger.getInstance().debug("RTLFG", "oc DN");
        return frag;
    }

    /**
     * Ends the selection. If the view, the list or the session template is missing, it only allows
     * navigation and returns: nothing is written and no next item is shown. Otherwise
     * checkTemplateState writes the list order to the session, and the template is logged before
     * and after when debug logging is on. The listener is then asked to show item 8 with
     * "ResumeNodesListFG", and navigation is allowed.
     */
    protected void finishTemplateSelection() {
        if (getView() == null || getView().findViewById(ViewIds.template_list) == null || SessionManager.getInstance().getTemplate() == null) {
            AppLogger.getInstance().debug("RTLFG", "ONFF --- active template null OR list control is null");
            if (listener != null) {
                listener.isNavigationAllowed("ResumeTemplateListFG");
            }
            return;
        }
        if (AppLogger.getInstance().isDebugEnabled() && SessionManager.getInstance().getTemplate() != null) {
            AppLogger.getInstance().debug("RTLFG", "ONFF --- prior state data:" + SessionManager.getInstance().getTemplate().toString());
        }
        checkTemplateState();
        if (AppLogger.getInstance().isDebugEnabled() && SessionManager.getInstance().getTemplate() != null) {
            AppLogger.getInstance().debug("RTLFG", "ONFF --- current state data:" + SessionManager.getInstance().getTemplate().toString());
        }
        if (listener != null) {
            listener.showItem(8, "ResumeNodesListFG", null);
            listener.isNavigationAllowed("ResumeTemplateListFG");
        }
    }

    /**
     * Reloads the nodes from the session template, and does nothing before the view exists. An
     * existing CheckableNodeAdapter is cleared and refilled, so its callback stays in place.
     * Otherwise a new adapter is created with the callback below.
     */
    public void refreshTemplateList() {
        if (getView() != null && getView().findViewById(ViewIds.template_list) != null) {
            ListView control = (ListView)getView().findViewById(ViewIds.template_list);
            ArrayList<TreeNode> nodeList = createNodeList(AppLogger.getInstance().isVerboseEnabled());
            if (control.getAdapter() != null && (control.getAdapter() instanceof CheckableNodeAdapter)) {
                CheckableNodeAdapter adapter = ((CheckableNodeAdapter)control.getAdapter());
                adapter.clearItems();
                adapter.addItems(nodeList);
            } else {
                control.setAdapter(new CheckableNodeAdapter(getActivity(),nodeList, -1, new ItemClickCallback() {
                    @Override
                    public void onTextValueChanged(String model, boolean canChange) {

                    }

                    @Override
                    public boolean onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AppLogger.getInstance().debug("RTLFG", "onItemClick --- START");
                        if (getView() != null && getView().findViewById(ViewIds.template_list) != null) {
                            ListView listView = (ListView)getView().findViewById(ViewIds.template_list);
                            if (listView.getAdapter() != null && position >= 0 && position < listView.getAdapter().getCount()) {
                                if (listView.getAdapter().getItem(position) != null && listView.getAdapter().getItem(position) instanceof TreeNode) {
                                    showNodeDialog((TreeNode) listView.getAdapter().getItem(position));
                                }
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onViewChanged(View view, int keyCode, int position) {
                        AppLogger.getInstance().debug("RTLFG", "OLC --- BEG w, p:"+position);
                        if (getView() != null && getView().findViewById(ViewIds.template_list) != null) {
                            ListView listView = (ListView)getView().findViewById(ViewIds.template_list);
                            if (view != null && listView.getAdapter() != null && position >= 0 && position < listView.getAdapter().getCount()) {
                                if (listView.getAdapter().getItem(position) != null && listView.getAdapter().getItem(position) instanceof TreeNode) {
                                    TreeNode draggingNode = (TreeNode)listView.getAdapter().getItem(position);
                                    AppLogger.getInstance().debug("RTLFG", "OLC --- NDT:"+draggingNode.getNodeType());
                                    if (draggingNode.getNodeType() > 0 && draggingNode.getNodeType() < 11) {
                                        ClipData.Item item = new ClipData.Item(String.valueOf(draggingNode.getNodeType()));
                                        ClipData data = new ClipData("ResumeNode", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
                                        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                                        AppLogger.getInstance().debug("RTLFG", "OLC --- ST_DG");
                                        view.startDrag(data, shadowBuilder, draggingNode, 0);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onPositionChanged(int v, int sourceDragX) {
                        addTrace("|onDrag");
                        AppLogger.getInstance().debug("RTLFG", "ONDGPOS --- displayOrder:" + v + ", oldDisplayOrder:" + sourceDragX);
                        if (v < 1 || v > 10 || sourceDragX < 1 || sourceDragX > 10) {return;}
                        if (v == sourceDragX) {return;}
                        if (getView() != null && getView().findViewById(ViewIds.template_list) == null) {return;}
                        ListView targetControl = (ListView) getView().findViewById(ViewIds.template_list);
                        if (targetControl.getAdapter() == null) {return;}
                        CheckableNodeAdapter adapter = ((CheckableNodeAdapter) targetControl.getAdapter());
                        if (adapter.getItems().size() == 0 || (sourceDragX-1) >= adapter.getItems().size()) {return;}
                        // A target of 10 counts as a drop at the end, and a target of 1 as a drop
                        // at the top.
                        boolean isDroppingOnEnd = v == 10;
                        boolean isDroppingOnTop = (v-1) == 0;
                        AppLogger.getInstance().debug("RTLFG", "ONDGPOS --- remove");
                        TreeNode transitNode = adapter.getItems().remove(sourceDragX - 1);
                        if (transitNode == null) {return;}
                        // On an end drop the order is one past the remaining items. For example,
                        // it is 5 when four remain, not 10.
                        transitNode.setDisplayOrder(isDroppingOnEnd ? adapter.getItems().size() + 1 : v);
                        // renumber the remaining nodes around the drop position
                        if (isDroppingOnTop || isDroppingOnEnd) {
                            // After an end drop the remaining items take orders 1, 2, 3 and so on.
                            // After a top drop they take 2, 3, 4 and so on, leaving 1 for the
                            // moved node.
                            for (int i = 0; i < adapter.getItems().size(); i++) {
                                if (adapter.getItems().get(i) == null) {continue;}
                                if (isDroppingOnEnd) {
                                    (adapter.getItems().get(i)).setDisplayOrder(i + 1);
                                }
                                if (isDroppingOnTop) {
                                    (adapter.getItems().get(i)).setDisplayOrder(i + 2);
                                }
                            }
                        } else {
                            for(int i=0;i<adapter.getItems().size();i++) {
                                if (adapter.getItems().get(i) == null) {continue;}
                                // Items before the drop index keep consecutive orders from 1. The
                                // rest move up by one, which leaves order v free for the moved
                                // node.
                                if (i < (v-1)) {
                                    (adapter.getItems().get(i)).setDisplayOrder(i + 1);
                                } else if (i >= (v-1)) {
                                    (adapter.getItems().get(i)).setDisplayOrder(i + 2);
                                }
                            }
                        }
                        AppLogger.getInstance().debug("RTLFG", "ONDGPOS --- set transit node");
                        // Inserting at index v - 1 makes the list position match the new display
                        // order. The index is capped at the end of the shortened list.
                        adapter.getItems().add(Math.min(v-1, adapter.getItems().size()), transitNode);
                        // The adapter is told that its backing list changed, and the new orders
                        // are then written to the session.
                        adapter.notifyDataSetChanged();
                        checkTemplateState();
                    }
                },true));
            }
        }
    }
}
