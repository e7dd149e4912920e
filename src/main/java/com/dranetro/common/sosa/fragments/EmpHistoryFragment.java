/*
 * Builds and drives the employment-history step of a multi-step form: a header row with back and
 * next buttons, a full progress bar, an instructions page in a WebView and a list of saved
 * employers read from ProfileManager's getDetail2 form. onCreateView and refreshList apply the
 * same filter to turn employment records into list rows, so a change to that filter must be made
 * in both. Tapping a row asks the listener to show its details. Long-pressing a row opens a
 * DetailDialog whose positive button removes that employment through ProfileManager and then calls
 * refreshList. The visible flag and dialog6 tie the dialog to the lifecycle so it is dismissed on
 * pause and cannot be shown or acted on until the next resume.
 */
package com.dranetro.common.sosa.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.form.field.ApplicantHeaderField;
import com.dranetro.common.form.field.FormField;
import com.dranetro.common.form.adapter.ItemListAdapter2;
import com.dranetro.common.dialog.DetailDialog;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import app.application.form.ApplicationForm;
import app.application.form.EmploymentRecord;

import java.util.ArrayList;

public class EmpHistoryFragment extends BaseAddressFragment implements View.OnClickListener {

    /**
     * Set true in onStop and onPause and false in onResume. While it is true, a long press shows
     * no dialog and the dialog's remove button does nothing.
     */
    private boolean visible = false;
    /**
     * The one removal dialog this fragment may have open. dismissDialog closes and clears it, and
     * the long-press handler replaces it.
     */
    private DetailDialog dialog6 = null;

    @Override
    public void onStop() {
        super.onStop(); // always call the superclass method first

        // Marks the fragment as stopped so that long-press removal is refused until onResume.
        visible = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Closes any removal dialog before the fragment leaves the foreground, so it cannot be
        // confirmed while paused.
        dismissDialog();

        visible = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Allows long-press removal again once the fragment is back in the foreground.
        visible = false;
    }

    @Override
    protected void dismissDialog() {
        // Closes whatever dialogs the base class tracks before handling this fragment's own
        // dialog6.
        super.dismissDialog();

        if (dialog6 != null) {
            if (dialog6.isShowing()) {
                dialog6.dismiss();
            }
        }
        // Cleared whether or not it was showing, so a later long press always builds a fresh
        // dialog.
        dialog6 = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // handleBack runs after the base class's back handling and before the navigation listener
        // is told to move away with 18.
        handleBack();

        if (null != navigationListener) {
            navigationListener.onNavigationItemSelected(EmpHistoryFragment.class.getName(), 18);
        }
    }

    /**
     * Acts only when pForward is true, calling onNextStep with 19. A false argument does nothing.
     */
    protected void notifyListener(boolean pForward) {
        if (pForward) {
            if (null != listener) {
                listener.onNextStep(19);
            }
        }
    }

    /**
     * Rebuilds the rows from the current form and swaps them into the list already on screen. It
     * is used after a removal so the deleted employer disappears.
     */
    public void refreshList() {
        // reload
        ApplicationForm f = ProfileManager.getInstance().getDetail2();

        // Always starts with the header field, so the list is never empty, even when the form or
        // its employment list is null.
        ArrayList<ApplicantHeaderField> aData = new ArrayList<>();

        // reload header from form
        aData.add(new ApplicantHeaderField(2));

        // reload header from form if available
        if (f != null) {

            if (f.getEmpHistory() != null) {

                if (f.getEmpHistory().size() > 0) {

                    // A record becomes a row only if its id is non-null, not empty and not "0".
                    // For example, ids "0", "" and "7" give the header plus one row for "7". A
                    // null employer name is shown as "".
                    for (int i = 0; i < f.getEmpHistory().size(); i++) {

                        if (f.getEmpHistory().get(i) != null) {

                            if (((EmploymentRecord) f.getEmpHistory().get(i)).getId() != null) {

                                if (!"".equals(((EmploymentRecord) f.getEmpHistory().get(i)).getId())) {

                                    if (!"0".equals(((EmploymentRecord) f.getEmpHistory().get(i)).getId())) {

                                        aData.add(new ApplicantHeaderField(3, ((EmploymentRecord) f.getEmpHistory().get(i)).getId(),
                                                (((EmploymentRecord) f.getEmpHistory().get(i)).getEmployerName() != null ? ((EmploymentRecord) f.getEmpHistory().get(i)).getEmployerName() : ""),
                                                ""));

                                    } // id not 0

                                } // id not blank

                            } // id not null

                        } // not null

                    } // each employment record

                } // employment exists

            } // employment not null

        } // detail 2 exists

        // Logs every row. The size check always passes, because the header is added
        // unconditionally.
        if (aData.size() > 0) {

            for (FormField u : aData) {

                // LOG
                ApplicantHeaderField e = (ApplicantHeaderField) u;

                AppLogger.getInstance().i("SEH_FG", "updateUI --- field data:" + (e != null ? e.toString() : ""));
            }
        }

        // Does nothing before the view exists or after it is gone, so it is harmless to call at
        // any point in the lifecycle.
        if (getView() != null) {

            // header list
            if (getView().findViewById(ViewIds.empHistoryList) != null) {

                ListView headerView = getView().findViewById(ViewIds.empHistoryList);

                // Reuses the existing adapter when there is one, so the list keeps its adapter and
                // scroll state. Otherwise it attaches a new adapter with an empty SparseArray.
                if (headerView.getAdapter() != null && headerView.getAdapter() instanceof ItemListAdapter2) {

                    // update contents
                    ItemListAdapter2 adapter2 = (ItemListAdapter2) headerView.getAdapter();

                    if (adapter2 != null) {

                        // The adapter's own item list is cleared and refilled in place, then
                        // notifyDataSetChanged makes the ListView redraw.
                        adapter2.getItems().clear();

                        adapter2.getItems().addAll(aData);

                        adapter2.notifyDataSetChanged();
                    }

                } else {

                    // list not ready
                    headerView.setAdapter(new ItemListAdapter2(getActivity(), aData, new SparseArray<>()));
                }
            }
        }
    }

	/**
	 * The back button, the accessible button, the back link and the close button all lead to
	 * onBackPressed. Next and select advance through notifyListener(true).
	 */
	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}

        if (view.getId() == ViewIds.backButton || view.getId() == ViewIds.accessibleButton) {
            onBackPressed();
        } else if (view.getId() == ViewIds.backLink) {
            onBackPressed();
        } else if (view.getId() == ViewIds.closeButton) {
            onBackPressed();
        } else if (view.getId() == ViewIds.nextButton || view.getId() == ViewIds.selectButton) {
			notifyListener(true);
        }
	}

	@Override
	public View onCreateView(LayoutInflater infl, ViewGroup parent, Bundle bundle) {

		// Height for the header row taken from the VIEW_HEIGHT argument. It stays 0 when there are
		// no arguments, and Bundle.getInt also returns 0 when the key is absent.
		int nDefHeight = 0;
		if (getArguments() != null) {
			nDefHeight = getArguments().getInt("VIEW_HEIGHT");
		}

        // Centers the title both ways inside the header row.
        final RelativeLayout.LayoutParams pTV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pTV.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        pTV.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // label
        final TextView tvTemp = new TextView(getActivity());
        tvTemp.setGravity(Gravity.CENTER);
        tvTemp.setId(ViewIds.headerTitle);
        tvTemp.setLayoutParams(pTV);
        tvTemp.setText(AppUtils.getString2(getActivity(), StringIds.empHistoryTitle));
        tvTemp.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.headerText));
        tvTemp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		final RelativeLayout tlTip = ViewFactory2.createRowLayout(getActivity(), ViewIds.headerRow,
                ViewUtils.getColorSafe(getActivity(), ColorRes.background), nDefHeight, -1);

		// The header row holds the back button on the left, the title and a right-aligned next
		// button, and this fragment handles clicks on all of them.
		tlTip.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.empHistoryBack), this));

		tlTip.addView(tvTemp);

        tlTip.addView(ViewFactory2.createRightAlignedButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.empHistoryNext), this));

        // save progress
        final ProgressBar tvProgress = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        RelativeLayout.LayoutParams pProgress = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pProgress.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
        tvProgress.setId(ViewIds.empHistoryProgress);
        tvProgress.setLayoutParams(pProgress);
        // Maximum 150 and progress 150 show a full bar at this step.
        tvProgress.setMax(150);
        tvProgress.setProgress(150);
        // Scaling by 3 makes the bar three times as thick without changing its layout height.
        tvProgress.setScaleY(3f);
        if (tvProgress.getProgressDrawable() != null) {
            // mutate gives this bar its own drawable state, so the tint does not spread to other
            // views that share the same drawable.
            tvProgress.getProgressDrawable().mutate();
            ViewUtils.applyTint(tvProgress.getProgressDrawable(), (ViewUtils.getColorSafe(getActivity(), ColorRes.progress)), 0);
        }

		// create content card
		ApplicationForm f = ProfileManager.getInstance().getDetail2();

		// Same filtering as refreshList, so the first render matches a later refresh.
		ArrayList<ApplicantHeaderField> aData = new ArrayList<>();

		// reload header from form
		aData.add(new ApplicantHeaderField(2));

		if (f != null) {

			if (f.getEmpHistory() != null) {

				if (f.getEmpHistory().size() > 0) {

					for (int i = 0; i < f.getEmpHistory().size(); i++) {

						if (f.getEmpHistory().get(i) != null) {

							if (((EmploymentRecord) f.getEmpHistory().get(i)).getId() != null) {

								if (!"".equals(((EmploymentRecord) f.getEmpHistory().get(i)).getId())) {

									if (!"0".equals(((EmploymentRecord) f.getEmpHistory().get(i)).getId())) {

										aData.add(new ApplicantHeaderField(3, ((EmploymentRecord) f.getEmpHistory().get(i)).getId(),
												(((EmploymentRecord) f.getEmpHistory().get(i)).getEmployerName() != null ? ((EmploymentRecord) f.getEmpHistory().get(i)).getEmployerName() : ""),
												""));

									} // id not 0

								} // id not blank

							} // id not null

						} // not null

					} // each employment record

				} // employment exists

			} // employment not null

		} // detail 2 exists

        // The list takes 40% of the shorter screen side. For example, 1080 by 1920 pixels gives
        // 1080 * 4 / 10 = 432. If either dimension is not positive, the height stays WRAP_CONTENT.
        int nHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        DisplayMetrics m = DeviceUtils.getDisplayMetrics(getActivity());
        if (m.heightPixels > 0 && m.widthPixels > 0) {
            if (m.heightPixels > m.widthPixels) {
                nHeight = (int) (m.widthPixels * 4 / 10);
            } else {
                nHeight = (int) (m.heightPixels * 4 / 10);
            }
        }

		// list
		final RelativeLayout.LayoutParams pC = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, nHeight);
		// The list is pinned above the view with the bottomBar id. The WebView is then laid out
		// above the list.
		pC.addRule(RelativeLayout.ABOVE, ViewIds.bottomBar);

		// header list
		final ListView lvContent = new ListView(getActivity());
		lvContent.setId(ViewIds.empHistoryList);
		lvContent.setLayoutParams(pC);
		lvContent.setAdapter(new ItemListAdapter2(getActivity(), aData, new SparseArray<>()));
		// Tapping any ApplicantHeaderField row, the header included, is passed to the listener
		// with its view id, its id and 27.
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (parent == null || parent.getCount() == 0) {

				} else {
					Object o = parent.getItemAtPosition(position);

					if (o != null && o instanceof ApplicantHeaderField) {
						FormField f = (FormField) o;
						if (f != null) {

                            if (null != listener) {
                                listener.displayInfo(f.getViewId(), f.getId(), 27);
                            }

							if (null != navigationListener) {
								// Called for each tap. Its result is not used here.
								navigationListener.isNavigationAllowed(EmpHistoryFragment.class.getName());
							}
						}
					}
				}
			}
		});
		// Long-pressing an employer row offers removal. It does nothing for the header row or for
		// a row with a blank id.
		lvContent.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (parent == null || parent.getCount() == 0) {

				} else {
					Object o = parent.getItemAtPosition(position);
					if (o != null && o instanceof ApplicantHeaderField) {
						ApplicantHeaderField item = (ApplicantHeaderField) o;

						if (item != null) {

							// Rows with view id 2 are never offered for removal.
							if (item.getViewId() == 2) {
								// DO NOT ALLOW DELETE FOR REAL HEADER
							} else {
								// user selected a detail
								if (item.getId() != null) {
									if (!"".equals(item.getId().trim())) {

                                        // Any earlier dialog is closed first, so at most one
                                        // removal dialog exists.
                                        dismissDialog();

                                        // The long press is consumed but no dialog is shown while
                                        // the fragment is paused or stopped.
                                        if (visible) {
                                            return true;
                                        }

										dialog6 = new DetailDialog(getActivity(), item);
										// The positive button removes the employment of the item
										// the dialog was built with, read back through getItem.
										dialog6.setButton(AlertDialog.BUTTON_POSITIVE, AppUtils.getString2(getContext(), StringIds.removeLabel), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {

                                                // Checked again at click time, because the fragment
                                                // may have paused after the dialog appeared.
                                                if (visible) {
                                                    return;
                                                }

												if (dialog != null) {

													if (dialog instanceof DetailDialog) {

														DetailDialog inputDialog = (DetailDialog) dialog;
														if (inputDialog != null) {

															if (inputDialog.getItem() != null) {

																if (inputDialog.getItem() instanceof ApplicantHeaderField) {

																	FormField f = (FormField) inputDialog.getItem();

                                                                    if (f != null) {

                                                                        // # Check id
                                                                        String strId = f.getId();
                                                                        if (strId != null) {

                                                                            if (!"".equals(strId.trim())) {

                                                                                // Removes the record by its trimmed id and then
                                                                                // rebuilds the list from the updated form.
                                                                                ProfileManager.getInstance().removeEmployment(strId.trim());

                                                                                // reload list
                                                                                refreshList();
                                                                            }
                                                                        }
                                                                    }
																}
															}
														}
													}
												}
											}
										});
										dialog6.show();

										// Returns true so the long press counts as handled once
										// the dialog is shown.
										return true;
									}
                                } // id not null
							} // only normal data rows
						}
					}
				}
				// Returned for the header, blank ids, non-field items and an empty list.
				return false;
			}
		});

		// description
		final String strNextText = "<p><b>" + AppUtils.getString2(getActivity(), StringIds.empHistoryTitle) + "</b></p>";

        // Inline HTML page with the bold title followed by the instructions text from the string
        // resources.
        final String strContent = "<!DOCTYPE HTML><html><head><style type=\"text/css\">p{font-family:\"Time News Roman\",Times,sans-serif;}</style></head><body>"
				+ strNextText + AppUtils.getString2(getActivity(), StringIds.empHistoryInstructions) + "</body></html>";

        RelativeLayout.LayoutParams pWV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        pWV.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
        // Fills the space between the header divider and the list.
        pWV.addRule(RelativeLayout.ABOVE, ViewIds.empHistoryList);

        // description view
        final WebView wvContent = new WebView(getActivity());
        wvContent.setLayoutParams(pWV);
        wvContent.loadData(strContent, "text/html", "UTF-8");

		// Root layout. Clicks on it go to onClick, and it is tagged "SosaEmpHistoryFG".
		final RelativeLayout tlView = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.background), this, "SosaEmpHistoryFG");

		tlView.addView(tlTip);

		tlView.addView(createLinkView(EmpHistoryFragment.class.getName()));

        // The divider uses the headerDivider id and is placed against the header row, which the
        // progress bar and WebView rules refer to.
        tlView.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.headerDivider, ViewIds.headerRow));

        tlView.addView(tvProgress);

		tlView.addView(lvContent);

        tlView.addView(wvContent);

		return tlView;
	}
}
