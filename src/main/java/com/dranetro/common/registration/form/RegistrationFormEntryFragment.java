/*
 * Shows the session's registration record as a list of field rows and sends taps on those rows
 * either to picker screens or to option loads for the chosen field. onCreateView builds the
 * layout, and showIndividualRecord fills the list with a FormAdapter built from the
 * RegistrationSession singleton's record. The host activity, cast in onAttach, serves as both the
 * navigation listener and the event controller. Picked values come back through
 * setSelectedFormEntryData, setDateSelection and syncRegSelectedEntries, which write into the
 * adapter's row entries and its value cache. syncFormEntries copies that cache back into the
 * session record and tells the controller.
 */
package com.dranetro.common.registration.form;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.account.settings.RegistrationQuery;
import app.application.api.SurveyOption;

import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.registration.CompletionListener;
import com.dranetro.common.registration.EventController;
import com.dranetro.common.registration.RegistrationUtils.RegistrationDataMapper;
import com.dranetro.common.registration.RegistrationSession;
import com.dranetro.common.cache.FieldEntry;
import com.dranetro.common.cache.FormLabels;
import com.dranetro.common.cache.MultiCache;
import com.dranetro.common.forms.list.FormAdapter;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.FormRowFactory;
import com.dranetro.common.ui.views.ViewFactory2;

import java.util.Locale;

/**
 * Every lookup here finds the list through getView() by the formList id, so these methods do
 * nothing until onCreateView's layout is attached.
 */
public class RegistrationFormEntryFragment extends BaseFragment implements View.OnClickListener {
   /**
    * Set in onAttach from the same host Context as formController, and used to switch screens by
    * numeric destination.
    */
   private NavigationListener navigationHost = null;
   /**
    * The host Context cast to EventController in onAttach, and the same object as navigationHost.
    */
   private EventController formController = null;

   /**
    * Read from formController.isReady() in onCreateView; it decides what Back does and whether the
    * refresh icon shows and acts.
    */
   private boolean isReviewMode = false;
   /**
    * Read from formController.isValid() in onCreateView.
    */
   private boolean hasSavedForm = false;

   /**
    * Records the tapped key as both selected and active, sets screen location 4, then acts by key
    * group: picker keys open destination 5, date keys open destination 3, and country, state,
    * county, zip and city keys ask the controller to load options with a filter. Keys not in any
    * case only get the three controller updates.
    */
   private void displayOptions(int fieldEntryKey) {
      AppLogger.getInstance().info("RFE_FG", "displayOptions --- key:"+ fieldEntryKey +","+ FormLabels.getFieldKey(fieldEntryKey));
      if (formController != null && navigationHost != null) {
         formController.setSelectedDataKey(fieldEntryKey);
         formController.setActiveDataKey(fieldEntryKey);
         formController.setScreenLocation(4);

         MultiCache selectedEntryCache;
         String countryCode;
         switch (fieldEntryKey) {
            case 7: case 23: case 26: case 38: case 40: case 63: case 64:
            case 67: case 68: case 69: case 70: case 71: case 72: case 73: case 74:
            case 83: case 90: case 91: case 92: case 93: case 94: case 95: case 96:
            case 97: case 98: case 99: case 100: case 101:
            case 103: case 106: case 110: case 113: case 114: case 115:
            case 119: case 120: case 121: case 122:
               // These keys, and 118 and 123 below, all open the same selection screen,
               // destination 5, and pass no filter.
               AppLogger.getInstance().info("RFE_FG", "displayOptions --- pick type --- REGISTRATION_ITEM_SELECTION");

               if (navigationHost != null) {
                  navigationHost.onNavigationItemSelected("", 5);
               }
               break;

            case 37:
            case 43:
            case 54:
               AppLogger.getInstance().info("RFE_FG", "displayOptions --- displayOptions --- country");

               if (formController != null) {
                  // Country lists are loaded with an empty filter because they do not depend on
                  // any other field.
                  formController.loadOptions(fieldEntryKey, "");
               }
               break;

            case 45:
            case 46:
            case 47:
               AppLogger.getInstance().info("RFE_FG", "displayOptions --- displayOptions --- residential county, zip, or city");
               // The filter is the current value of the residential state row (key 44), so with a
               // state row holding "AB", tapping key 46 calls loadOptions(46, "AB"); a missing row
               // gives an empty filter.
               selectedEntryCache = findFormOption(44);

               if (formController != null) {
                  formController.loadOptions(fieldEntryKey, (selectedEntryCache == null || selectedEntryCache.getSecondaryCache() == null) ? "" : selectedEntryCache.getSecondaryCache());
               }
               break;

            case 55:
            case 56:
            case 57:
               // Same as the residential case, but the filter comes from the mailing state row,
               // key 53.
               selectedEntryCache = findFormOption(53);
               AppLogger.getInstance().info("RFE_FG", "displayOptions --- displayOptions --- mail county, zip, or city");

               if (formController != null) {
                  formController.loadOptions(fieldEntryKey, (selectedEntryCache == null || selectedEntryCache.getSecondaryCache() == null) ? "" : selectedEntryCache.getSecondaryCache());
               }
               break;

            // Key 48 also takes its filter from the residential country row, key 43.
            case 44:
            case 48:
               AppLogger.getInstance().info("RFE_FG", "displayOptions --- displayOptions --- residential state");

               // Turns the residential country row value into a two-letter code, or "" when it
               // cannot.
               countryCode = getCountryCode(43);

               // With no usable country code nothing is loaded, so the tap only updates the
               // controller's keys and screen location.
               if (countryCode != null && !"".equals(countryCode.trim()) && formController != null) {
                  formController.loadOptions(fieldEntryKey, countryCode);
               }
               break;

            case 53:
               AppLogger.getInstance().info("RFE_FG", "displayOptions --- displayOptions --- mail state");

               // The mailing state uses the mailing country row, key 54, as its filter source.
               countryCode = getCountryCode(54);

               if (countryCode != null && !"".equals(countryCode.trim())) {
                  if (formController != null) {
                     formController.loadOptions(fieldEntryKey, countryCode);
                  }
               }
               break;

            case 118:
               AppLogger.getInstance().info("RFE_FG", "displayOptions --- LANGUAGE_SEC_LANG");

               if (navigationHost != null) {
                  navigationHost.onNavigationItemSelected("", 5);
               }
               break;

            case 123:
               AppLogger.getInstance().info("RFE_FG", "displayOptions --- LANGUAGE_ENGLISH_PROF");

               if (navigationHost != null) {
                  navigationHost.onNavigationItemSelected("", 5);
               }
               break;

            case 60:
            case 84: case 85: case 86: case 87: case 88: case 89:
            case 108:
               AppLogger.getInstance().info("RFE_FG", "displayOptions --- DATE field type --- REGISTRATION_DATE_ENTRY");

               // All date fields share destination 3; the picked date comes back through
               // setDateSelection.
               if (navigationHost != null) {
                  navigationHost.onNavigationItemSelected("", 3);
               }
               break;
         }
      }
   }

   /**
    * Reads the row's primary slot, which findFormOption fills only for keys 43 and 54, so any
    * other key yields "". Values longer than two characters are matched case-insensitively by
    * substring: "united states of america" becomes "US", "Canada" becomes "CA", "Mexico" becomes
    * "MX", and anything else becomes "". A two-character value is returned as it stands, and a
    * one-character value gives "".
    */
   private String getCountryCode(int fieldEntryKey) {
      MultiCache selectedEntryCache = findFormOption(fieldEntryKey);
      String defFormCountry = (selectedEntryCache == null || selectedEntryCache.getPrimaryCache() == null) ? "" : selectedEntryCache.getPrimaryCache();

      if (!"".equals(defFormCountry.trim())) {
         if (defFormCountry.trim().length() > 2) {
            if (defFormCountry.toLowerCase().contains("united states")) {
               defFormCountry = "US";
            } else if (defFormCountry.toLowerCase().contains("canada")) {
               defFormCountry = "CA";
            } else if (defFormCountry.toLowerCase().contains("mexico")) {
               defFormCountry = "MX";
            } else {
               defFormCountry = "";
            }
         }

         // This check also rejects the "" set just above for countries that are not matched.
         if (defFormCountry.trim().length() == 2) {
            return defFormCountry;
         }
      }

      return "";
   }

   /**
    * Builds a MultiCache from the first list entry with this data key, or returns null when there
    * is no view, no FormAdapter, no match, or the key is -1. Keys 43 and 54 put the value in the
    * second constructor slot. Keys 44 and 53 put it in the third slot of the four-argument form,
    * and the state lookups in displayOptions read it back through getSecondaryCache(). Every other key uses
    * the three-argument constructor.
    */
   private MultiCache findFormOption(int dataKey) {
      // Key -1 is rejected before the list is searched.
      if (getActivity() != null && getView() != null && getView().findViewById(ViewIds.formList) != null && dataKey != -1) {
         final ListView formLstView = getView().findViewById(ViewIds.formList);

         if (formLstView.getAdapter() != null && formLstView.getAdapter().getCount() > 0 && formLstView.getAdapter() instanceof FormAdapter) {
            final FormAdapter formAdapter =  (FormAdapter) formLstView.getAdapter();

            for  (int i = 0; i < formAdapter.getCount(); i++) {
               if (formAdapter.getItem(i) != null && formAdapter.getItem(i) instanceof FieldEntry) {
                  final FieldEntry fieldEntry = (FieldEntry) formAdapter.getItem(i);

                  // Only the first row with a matching key is used; later duplicates are ignored.
                  if (fieldEntry.getKey() == dataKey) {
                     final String dataValue = fieldEntry.getValue() != null ? fieldEntry.getValue() : "";

                     if ((dataKey==54) || (dataKey==43)) {
                        return new MultiCache(dataKey, dataValue, "", "");
                     } else if ((dataKey==53) || (dataKey==44)) {
                        return new MultiCache(dataKey, "", dataValue, "");
                     }

                     return new MultiCache(dataKey, "", dataValue);
                  }
               }
            }
         }
      }

      return null;
   }

   /**
    * Rebuilds the list from the session record and replaces any adapter already set. queryView is
    * false when called from onCreateView and true when called from showQueryResults.
    */
   private void showIndividualRecord(ListView formLstView, boolean queryView) {
      AppLogger.getInstance().info("RFE_FG", "showIndividualRecord --- START");

      if (getActivity() == null) {
         return;
      }

      //  Load the saved record and session cache
      RegistrationSession.getInstance().resetRecord();

      //  Replace the reg id (if it exists) and mark the record as offline
      final RegistrationQuery activeRec = RegistrationSession.getInstance().getSavedRecord();

      if (activeRec != null && RegistrationSession.getInstance().getRecord() != null) {
         // Logs whether the saved and current records are the same object, by reference equality.
         AppLogger.getInstance().info("RFE_FG", "showIndividualRecord --- record differences:" + (RegistrationSession.getInstance().getSavedRecord() == RegistrationSession.getInstance().getRecord()));

         // The registration id and the offline event id are only set when the session id is
         // non-blank; otherwise the record keeps its own values.
         if (RegistrationSession.getInstance().getSessionId() != null && !"".equals(RegistrationSession.getInstance().getSessionId().trim())) {
            AppLogger.getInstance().info("RFE_FG", "showIndividualRecord --- reg id:" + RegistrationSession.getInstance().getSessionId());

            RegistrationSession.getInstance().getRecord().setRegId(RegistrationSession.getInstance().getSessionId());
            RegistrationSession.getInstance().getRecord().setEventId("EVENT_ID_OFFLINE");
         }
      }

      // The adapter below reads from getRecord(), so any id change made above is what the rows
      // display.
      AppLogger.getInstance().info("RFE_FG", "showIndividualRecord --- active record:" + ((RegistrationSession.getInstance().getRecord() != null) ? RegistrationSession.getInstance().getRecord().toString() : ""));

      //  setup the adapter and the list view
      formLstView.setAdapter(new FormAdapter(getActivity(),
              RegistrationDataMapper.toItemList(getActivity(), RegistrationSession.getInstance().getRecord()),
              RegistrationDataMapper.toSparseArray(getActivity(), RegistrationSession.getInstance().getRecord()),
              formController, new CompletionListener() {
         @Override
         public void onComplete() {
            // Each completion signal from the adapter copies its cached values back into the
            // session record through syncFormEntries.
            syncFormEntries();
         }
      }, queryView));
   }

   /**
    * Returns at once when there is no session record, so after onBackPressed has cleared the
    * session this does nothing. Otherwise missing sections are created before the adapter values
    * are applied, and the controller only hears of the change when the list holds a FormAdapter.
    */
   private void syncFormEntries() {
      AppLogger.getInstance().info("RFE_FG", "syncFormEntries --- START");

      if (RegistrationSession.getInstance().getRecord() != null) {
         RegistrationSession.getInstance().getRecord().createMissingSections();
      } else {
         AppLogger.getInstance().info("RFE_FG", "syncFormEntries");
         return;
      }

      if (getActivity() != null && getView() != null && getView().findViewById(ViewIds.formList) != null) {
         final ListView formLstView = getView().findViewById(ViewIds.formList);

         if (formLstView.getAdapter() != null && formLstView.getAdapter() instanceof FormAdapter) {
            final FormAdapter formAdapter =  (FormAdapter) formLstView.getAdapter();

            //  update the record from the adapter's cached entries
            RegistrationSession.getInstance().setFormData(formAdapter.getValues());

            AppLogger.getInstance().info("RFE_FG", "syncFormEntries --- form data: "+ ((RegistrationSession.getInstance().getRecord() != null) ? RegistrationSession.getInstance().getRecord() : ""));

            if (formController != null) {
               formController.onRecordUpdated(RegistrationSession.getInstance().getRecord());
            }
         }
      }
   }

   /**
    * In review mode Back hands control to the controller; otherwise it navigates to destination 1
    * with this fragment's tag. In both cases the saved record, current record and session id are
    * cleared afterwards.
    */
   @Override
   public void onBackPressed() {
      super.onBackPressed();

      if (isReviewMode) {
         if (formController != null) {
            formController.exitReviewMode();
         }
      } else {
         if (navigationHost != null) {
            navigationHost.onNavigationItemSelected("RegistrationFormEntryFG", 1);
         }
      }

      //  clear the saved record and session cache
      RegistrationSession.getInstance().setSavedRecord(null);
      // After this, reads of getRecord() in this class take their null fallbacks, for example ""
      // for selected options.
      RegistrationSession.getInstance().setRecord(null);
      RegistrationSession.getInstance().setSessionId(null);
   }

   /**
    * Switches the current adapter into selection mode and does nothing when the list has no
    * FormAdapter.
    */
   public void markupForm() {
      AppLogger.getInstance().info("RFE_FG", "markupForm --- START");

      if (getView() != null && getView().findViewById(ViewIds.formList) != null) {
         final ListView formLstView = getView().findViewById(ViewIds.formList);

         if (formLstView != null && formLstView.getAdapter() != null && formLstView.getAdapter() instanceof FormAdapter) {
            final FormAdapter adapter = (FormAdapter) formLstView.getAdapter();
            adapter.setSelectionMode(true);
         }
      }
   }

   /**
    * Only key 49 changes the record: it sets the mail-address flag and stores a copy of the record
    * as the saved record. The adapter's yes/no values are set from bChecked for any key.
    */
   public void onRegPreferenceChanged(int dataKey, boolean bChecked) {
      AppLogger.getInstance().info("RFE_FG", "onRegPreferenceChanged --- START");

      if (RegistrationSession.getInstance().getRecord() != null && dataKey == 49) {
         RegistrationSession.getInstance().getRecord().setMailAddressDisplayed(bChecked);
         RegistrationSession.getInstance().setSavedRecord(RegistrationSession.getInstance().getRecord().copy());
      }

      if (getActivity() != null && getView() != null && getView().findViewById(ViewIds.formList) != null) {
         final ListView formLstView = getView().findViewById(ViewIds.formList);

         if (formLstView != null && formLstView.getAdapter() != null && formLstView.getAdapter() instanceof FormAdapter) {
            final FormAdapter adapter = (FormAdapter) formLstView.getAdapter();

            AppLogger.getInstance().info("RFE_FG", "onRegPreferenceChanged --- adjustVisibility, bChecked:" + bChecked);

            adapter.setYesNoValues(bChecked);
         }
      }
   }

   /**
    * Date pickers reuse the generic sync, so key 60 updates the age and key 85 is handled together
    * with key 102.
    */
   public void setDateSelection(int dataKey) {
      AppLogger.getInstance().info("RFE_FG", "setDateSelection --- START");

      syncRegSelectedEntries(dataKey);
   }

   // populate the form entry field item with the selected value
   public void setSelectedFormEntryData(int dataKey, SurveyOption inputOption) {
      // The value is written in two places, the matching row's FieldEntry and the adapter's value
      // cache, because syncFormEntries reads the cache. Keys 37, 43, 44, 48, 53 and 54 store the
      // option id and all others store its description, so an option with id "K1" and description
      // "Item one" stores "K1" for key 43 and "Item one" for key 60.
      AppLogger.getInstance().info("RFE_FG", "setSelectedFormEntryData --- START, inputOption:"+ ((inputOption != null) ? inputOption.toString() : ""));

      if (getActivity() == null || getView() == null || getView().findViewById(ViewIds.formList) == null || inputOption == null) {
         return;
      }

      ListView formLstView = getView().findViewById(ViewIds.formList);

      if (formLstView.getAdapter() == null || formLstView.getAdapter().getCount() == 0) {
         return;
      }

      if (formLstView.getAdapter() instanceof FormAdapter) {
         FormAdapter adapter =  (FormAdapter) formLstView.getAdapter();

         //  Determine if a new country or state is selection
         boolean isCountrySelection = (dataKey == 43);

         // Only residential keys 43 and 44 trigger clearing; choosing a mailing country or state
         // (54, 53) leaves its dependent rows as they are.
         boolean isStateSelection = (dataKey == 44);

         for  (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null && adapter.getItem(i) instanceof FieldEntry) {
               FieldEntry fieldEntry = (FieldEntry) adapter.getItem(i);

               if (fieldEntry.getKey() == dataKey) {
                  String fieldValue = "";

                  if (dataKey == 37 || dataKey == 48 || dataKey == 43 ||
                          dataKey == 44 || dataKey == 53 || dataKey == 54) {

                     fieldValue = (inputOption.getId() != null) ? inputOption.getId() : "";

                  } else {
                     fieldValue = (inputOption.getDescription() != null) ? inputOption.getDescription() : "";
                  }

                  //  set the selected value on the matching field
                  fieldEntry.setValue(fieldValue);

                  // Only the first row with this key is updated.
                  break;
               }
            }
         }

         // A new country clears the state row (44) and the county, zip and city rows (45 to 47); a
         // new state clears only 45 to 47, so the old values cannot be used as filters in
         // displayOptions.
         if (isCountrySelection || isStateSelection) {
            for  (int i = 0; i < adapter.getCount(); i++) {
               if (adapter.getItem(i) != null && adapter.getItem(i) instanceof FieldEntry) {
                  FieldEntry fieldEntry = (FieldEntry) adapter.getItem(i);

                  //  clear the fields that depend on the changed country or state
                  if ((isCountrySelection && fieldEntry.getKey() == 44) || fieldEntry.getKey() == 45 || fieldEntry.getKey() == 46 ||
                          fieldEntry.getKey() == 47) {
                     fieldEntry.setValue("");
                  }
               }
            }
         }

         // Mirrors the row updates in the cache with the same id-or-description rule and the same
         // clearing, so the two copies stay in step.
         if (adapter.getValues() != null) {
            AppLogger.getInstance().info("RFE_FG", "setSelectedFormEntryData --- cache");

            String fieldValue = "";

            if (dataKey == 37 || dataKey == 48 || dataKey == 43 ||
                    dataKey == 44 || dataKey == 53 || dataKey == 54) {

               fieldValue = (inputOption.getId() != null) ? inputOption.getId() : "";
            } else {
               fieldValue = (inputOption.getDescription() != null) ? inputOption.getDescription() : "";
            }

            //  Save the selected value in the adapter cache
            adapter.getValues().put(dataKey, fieldValue);

            if (isCountrySelection) {
               adapter.getValues().put(44, "");
            }

            if (isCountrySelection || isStateSelection) {
               //  Clear these values when a new residential country or state is selected
               adapter.getValues().put(45, "");
               adapter.getValues().put(46, "");
               adapter.getValues().put(47, "");
            }
         }

         //  Update listview based on changes made to the field item value in the adapter
         adapter.notifyDataSetChanged();

         // The list is redrawn even when the cache was null and only the rows changed.
         AppLogger.getInstance().info("RFE_FG", "setSelectedFormEntryData --- notify data set changed");
      }
   }

   /**
    * Only rebuilds when the list already has an adapter, so this cannot run before onCreateView
    * has set one.
    */
   public void showQueryResults() {
      AppLogger.getInstance().info("RFE_FG", "showQueryResults --- START");

      if (getActivity() == null || getView() == null || getView().findViewById(ViewIds.formList) == null) {
         return;
      }

      ListView formLstView = getView().findViewById(ViewIds.formList);

      if (formLstView.getAdapter() == null) {
         return;
      }

      showIndividualRecord(formLstView, true);
   }

   /**
    * Reads the changed key's value from the session record, not from the adapter. Keys 60, 85, 67,
    * 73, 83, 118 and 106 call special adapter methods; any other key copies the value into the
    * matching row and redraws the list.
    */
   public void syncRegSelectedEntries(int dataKey) {
      AppLogger.getInstance().info("RFE_FG", "syncRegSelectedEntries --- START, dataKey:"+ dataKey +", "+ FormLabels.getFieldKey(dataKey) +", isSelectionItem:"+ FormLabels.isSectionField(dataKey));

      if (getActivity() == null || getView() == null || getView().findViewById(ViewIds.formList) == null) {
         return;
      }

      final ListView formLstView = getView().findViewById(ViewIds.formList);

      if (formLstView.getAdapter() == null || formLstView.getAdapter().getCount() <= 0 || !(formLstView.getAdapter() instanceof FormAdapter)) {
         return;
      }

      FormAdapter adapter =  (FormAdapter) formLstView.getAdapter();
      // selectedOption may still be null if the record returns null; each branch below checks for
      // that.
      String selectedOption = (RegistrationSession.getInstance().getRecord() != null) ? RegistrationSession.getInstance().getRecord().getSelectedOption(dataKey) : "";

      //  update the age when the date of birth changes
      if (dataKey == 60) {
         AppLogger.getInstance().info("RFE_FG", "syncRegSelectedEntries --- DOB AGE update");

         // The age is passed as text, and it is "0" when there is no record or no demographic
         // info.
         adapter.setValuesForTypes60And62(String.valueOf((RegistrationSession.getInstance().getRecord() != null && RegistrationSession.getInstance().getRecord().getDemographicInfo() != null) ? RegistrationSession.getInstance().getRecord().getDemographicInfo().getAge() : 0), selectedOption);

      } else if (dataKey == 85) {
         // Key 85 is applied together with key 102's option, which falls back to "No" when there
         // is no record.
         adapter.setValuesForTypes85And102(selectedOption, (RegistrationSession.getInstance().getRecord() != null) ? RegistrationSession.getInstance().getRecord().getSelectedOption(102) : "No");

      } else if (dataKey == 67) {
         // The yes test ignores case and surrounding spaces, so " YES " counts as yes.
         boolean selection = (selectedOption != null && "yes".equals(selectedOption.trim().toLowerCase(Locale.US).trim()));
         // The three military flags are always passed in the order 67, 73, 83. The changed key
         // takes its flag from the new value, and the other two are read from the session.
         boolean bShowVetInformation = RegistrationSession.getInstance().isAnswerYes(73);
         boolean bHasMultipleTours = RegistrationSession.getInstance().isAnswerYes(83);

         AppLogger.getInstance().info("RFE_FG", "syncRegSelectedEntries --- MILITARY_ENLISTED_OR_SPOUSE, selection value:"+ selection +", bShowVetInformation:"+ bShowVetInformation +", bHasMultipleTours:"+ bHasMultipleTours);

         adapter.applyValueToType(selectedOption, dataKey, selection, bShowVetInformation, bHasMultipleTours);

      } else if (dataKey == 73) {
         boolean selection = (selectedOption != null && "yes".equals(selectedOption.toLowerCase(Locale.US).trim()));
         boolean bIsMilitaryEnlisted = RegistrationSession.getInstance().isAnswerYes(67);
         boolean bHasMultipleTours = RegistrationSession.getInstance().isAnswerYes(83);

         AppLogger.getInstance().info("RFE_FG", "syncRegSelectedEntries --- MILITARY_DISCHARGED, selection value:"+ bIsMilitaryEnlisted +", bShowVetInformation:"+ selection +", bHasMultipleTours:"+ bHasMultipleTours);

         adapter.applyValueToType(selectedOption, dataKey, bIsMilitaryEnlisted, selection, bHasMultipleTours);

      } else if (dataKey == 83) {
         boolean selection = (selectedOption != null && "yes".equals(selectedOption.toLowerCase(Locale.US).trim()));
         boolean bIsMilitaryEnlisted = RegistrationSession.getInstance().isAnswerYes(67);
         boolean bShowVetInformation = RegistrationSession.getInstance().isAnswerYes(73);

         AppLogger.getInstance().info("RFE_FG", "syncRegSelectedEntries --- MILITARY_TOUR_QUANTITY, selection value:"+ bIsMilitaryEnlisted +", bShowVetInformation:"+ bShowVetInformation +", bHasMultipleTours:"+ selection);

         adapter.applyValueToType(selectedOption, dataKey, bIsMilitaryEnlisted, bShowVetInformation, selection);

      } else if (dataKey == 118) {
         boolean selection = (selectedOption != null && "yes".equals(selectedOption.toLowerCase(Locale.US).trim()));

         AppLogger.getInstance().info("RFE_FG", "syncRegSelectedEntries --- LANGUAGE_SEC_LANG, selection value:"+ selection);

         adapter.applyDefaultValues(selection, selectedOption);

      } else if (dataKey == 106) {
         // The whole citizenship chain must be present; otherwise key 106 changes nothing.
         if (RegistrationSession.getInstance().getRecord() != null && RegistrationSession.getInstance().getRecord().getCitizenshipInfo() != null && RegistrationSession.getInstance().getRecord().getCitizenshipInfo().getSelectedCitizen() != null) {
            adapter.clearFlaggedValues(RegistrationSession.getInstance().getRecord().getCitizenshipInfo().getSelectedCitizen().isDocumentNumberIsDisplayed(), RegistrationSession.getInstance().getRecord().getCitizenshipInfo().getSelectedCitizen().isDocumentExpDateIsDisplayed(), RegistrationSession.getInstance().getRecord().getCitizenshipInfo().getSelectedCitizen().getCitizenDesc());
         }

      } else {
         AppLogger.getInstance().info("RFE_FG", "syncRegSelectedEntries --- Find data to update, dataKey:"+ dataKey +", selection:"+ ((selectedOption != null) ? selectedOption : ""));

         for  (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null && adapter.getItem(i) instanceof FieldEntry) {
               FieldEntry fieldEntry = (FieldEntry) adapter.getItem(i);

               if (fieldEntry.getKey() == dataKey) {
                  AppLogger.getInstance().info("RFE_FG", "syncRegSelectedEntries --- matches data key");

                  // A null option is written as "", so the row is cleared instead of left
                  // unchanged.
                  String selection = (selectedOption != null) ? selectedOption : "";

                  //  set the selected value on the matching field
                  fieldEntry.setValue(selection);

                  break;
               }
            }
         }

         //  Update listview based on changes made to the field item value in the adapter
         adapter.notifyDataSetChanged();
      }
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      // In review mode the controller is asked to refresh once the host activity is created.
      super.onActivityCreated(savedInstanceState);

      AppLogger.getInstance().info("RFE_FG", "OAC --- START");

      if (isReviewMode && formController != null) {
         formController.refresh();
      }
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);

      // The host must implement both NavigationListener and EventController; otherwise these casts
      // throw ClassCastException when the fragment attaches.
      navigationHost = (NavigationListener) context;
      formController = (EventController) context;
   }

   @Override
   public void onClick(View v) {
      AppLogger.getInstance().info("RFE_FG", "onClick --- START");

      if (v == null) {
         return;
      }

      //  allow the back button to perform next back action
      if (v.getId() == ViewIds.backButton || v.getId() == ViewIds.cancelButton || v.getId() == ViewIds.accessibleButton) {
         onBackPressed();

      } else if (v.getId() == ViewIds.refreshButton) {
         // Refresh only acts in review mode, the same condition that makes the refresh icon
         // visible.
         if (isReviewMode && formController != null) {
            formController.refresh();
         }
      }
   }

   /**
    * The list is built, given its adapter and wired for taps before the title bar and separator
    * are added. The title bar height comes from the VIEW_HEIGHT argument, and is 0 when there are
    * no arguments.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      if (getActivity() == null) {
         return super.onCreateView(inflater, container, savedInstanceState);
      }

      // Check if dimension are passed as arguments
      int viewH = (getArguments() != null) ? getArguments().getInt("VIEW_HEIGHT", 0) : 0;

      //  setup the list view that will contain the entered form items
      final RelativeLayout.LayoutParams lstvwParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      // The list is placed below the separator, which is itself anchored to the title bar, so the
      // three views stack in that order.
      lstvwParams.addRule(RelativeLayout.BELOW, ViewIds.titleSeparator);

      final ListView formLstView = new ListView(getActivity());
      formLstView.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.formBackground));
      formLstView.setId(ViewIds.formList);
      formLstView.setLayoutParams(lstvwParams);
      formLstView.setDivider(null);
      // Each tap on a FieldEntry row goes to displayOptions with that row's key; other row types
      // are ignored.
      formLstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent != null && parent.getAdapter() != null && parent.getAdapter() instanceof FormAdapter) {
               if (parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof FieldEntry) {
                  final FieldEntry fieldEntry = (FieldEntry) parent.getItemAtPosition(position);

                  displayOptions(fieldEntry.getKey());
               }
            }
         }
      });

      //  Determine the review mode from the controller
      this.isReviewMode = (formController != null && formController.isReady());
      // Both flags are read before showIndividualRecord and before the icon's visibility is set,
      // and both rely on onAttach having set formController.
      this.hasSavedForm = (formController != null && formController.isValid());

      // getView() is still null at this point, so the adapter is set directly on the new list and
      // not looked up by id.
      showIndividualRecord(formLstView, false);

      ImageView trailingIcon = FormRowFactory.createTrailingIcon(getActivity(), ViewIds.refreshButton, DrawableIds.refreshIcon, ViewUtils.getAccentColor(getActivity()), this);
      // INVISIBLE keeps the icon's space in the title bar, unlike GONE.
      trailingIcon.setVisibility(isReviewMode ? View.VISIBLE : View.INVISIBLE);

      // RelativeLayout parent for the back button and the trailing icon
      RelativeLayout titleLayout = ViewFactory2.createRowLayout(getActivity(), ViewIds.titleBar, ViewUtils.getColorSafe(getActivity(), ColorRes.formBackground), viewH, RelativeLayout.LayoutParams.MATCH_PARENT);

      //  The leading back button and the trailing icon
      titleLayout.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.backLabel), this));
      titleLayout.addView(trailingIcon);

      // The views are added in the order title bar, separator, list, because each one's position
      // rule refers to the id of the one before it.
      RelativeLayout mainLayout = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.screenBackground), null, null);
      mainLayout.addView(titleLayout);
      mainLayout.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.titleSeparator, ViewIds.titleBar));

      mainLayout.addView(formLstView);

      return mainLayout;
   }
}
