/*
 * Builds the rows of a form list from a list of Record items, picking a layout for each row and
 * binding it to the item's data. getItemViewType sorts each item by its class and event data type
 * into one of fifteen row type codes. getView then dispatches on that code to a bind method, which
 * inflates a layout or reuses one through a holder kept in the view's tag. Field and value rows
 * prefill their text from the item's data or from the shared values array, and write each edit
 * back into that array, which callers read through getValues. Button and applicant rows pass
 * clicks on to the ResultCallback as submit, cancel or result events.
 */
package com.dranetro.common.menu;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranetro.common.R;
import com.dranetro.common.registration.ResultCallback;
import com.dranetro.common.cache.ApplicantProfile;
import com.dranetro.common.cache.DatedEventItem;
import com.dranetro.common.cache.EventItem;
import com.dranetro.common.cache.Record;
import com.dranetro.common.forms.IndexedTextWatcher;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

/**
 * Adapter to wrap a list of items for a form's list display.
 */
public class FormListAdapter extends BaseAdapter {

  /**
   * Row type codes, numbered 0 to 14. getItemViewType returns an item's event data type unchanged
   * when it equals one of these codes, so they also serve as the data type values the items carry.
   * getViewTypeCount assumes ROW_TYPE_PHOTO is the highest code, so any new code above 14 needs
   * that count raised.
   */
  private static final int ROW_TYPE_EMPTY = 0;

  private static final int ROW_TYPE_GROUP = 1;

  private static final int ROW_TYPE_COMMENT = 2;

  private static final int ROW_TYPE_NUMERIC = 3;

  private static final int ROW_TYPE_MEMO = 4;

  private static final int ROW_TYPE_BUTTON = 5;

  private static final int ROW_TYPE_TEXT = 6;

  private static final int ROW_TYPE_NUMBER = 7;

  private static final int ROW_TYPE_DATE = 8;

  private static final int ROW_TYPE_TIME = 9;

  private static final int ROW_TYPE_NOTE = 10;

  private static final int ROW_TYPE_SUBMIT = 11;

  private static final int ROW_TYPE_CLOSE = 12;

  private static final int ROW_TYPE_PLAIN = 13;

  private static final int ROW_TYPE_PHOTO = 14;

  /**
   * Opaque ARGB gray used to tint the off-state icons on applicant rows.
   */
  private static final int ICON_INACTIVE_COLOR = 0xFF9C9A97;

  /**
   * Rows in display order; a null entry is shown as an empty row. The list is held by reference,
   * so changes the caller makes to it show up in getCount and in binding.
   */
  private ArrayList<Record> items;

  private Context context;

  private LayoutInflater inflater;

  /**
   * Receives submit, cancel and applicant result clicks; every call site checks it for null, so
   * with a null listener those clicks do nothing.
   */
  private ResultCallback listener;

  /**
   * Entered text keyed by type code, shared with the caller through getValues. Binding reads it as
   * the fallback when an item has no data, and the text watchers write every edit into it. The
   * watchers skip writing when it is null, but binding a field or value row calls get on it
   * directly, so those rows need a non-null array.
   */
  private SparseArray<String> values;

  /**
   * When true, applicant rows show their secondary action; when false, that action is INVISIBLE
   * and keeps its space.
   */
  private boolean showAction;

  /**
   * Sets the enabled state of the input or value view on every field, memo and value row.
   */
  private boolean editable;

  /**
   * Same as the full constructor with showAction false, so applicant rows hide their secondary
   * action.
   */
  public FormListAdapter(final Context context, final ArrayList<Record> itemSet, final SparseArray<String> values, final ResultCallback listener,
      final boolean editable) {
    this(context, itemSet, values, listener, editable, false);
  }

  /**
   * Stores the arguments as given and fetches the layout inflater from the context once, for every
   * bind method to reuse.
   */
  public FormListAdapter(final Context context, final ArrayList<Record> itemSet, final SparseArray<String> values, final ResultCallback listener,
      final boolean editable, final boolean showAction) {
    super();
    this.context = context;
    this.values = values;
    this.items = itemSet;
    this.listener = listener;
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.editable = editable;
    this.showAction = showAction;
  }

  /**
   * View holders cache findViewById results in the row view's tag. A reused convertView always
   * comes from the same view type, so each bind method can cast the tag back to the holder class
   * it created.
   */
  private static class RowHolder {
    TextView label;
  }

  private static class FieldRowHolder extends RowHolder {
    EditText editText;
  }

  private static class ValueRowHolder extends RowHolder {
    TextView valueView;
  }

  private static class ButtonRowHolder extends RowHolder {
    TextView buttonView;
  }

  /**
   * Holder for applicant rows; it does not extend RowHolder because these rows have a title view
   * rather than a label.
   */
  private static class ImageRowHolder {
    TextView titleView;
    TextView primaryAction;
    TextView secondaryAction;
    ImageView statusIcon;
    ImageView typeIcon;
    ImageView flagIcon;
    ImageView lockIcon;
    ImageView alertIcon;
  }

  /**
   * Used for null items and for any type code that getView does not handle. The label gets the
   * placeholder text and its position as tag but is INVISIBLE, so the row keeps the label's layout
   * space while showing nothing.
   */
  private View bindEmptyRow(final int position, View convertView, final ViewGroup parent) {
    RowHolder holder;
    if (convertView == null) {
      holder = new RowHolder();
      convertView = inflater.inflate(R.layout.form_empty_row, parent, false);
      holder.label = (TextView) convertView.findViewById(R.id.empty_label);
      convertView.setTag(holder);
    } else {
      holder = (RowHolder) convertView.getTag();
    }
    if (holder.label != null) {
      holder.label.setTag(position);
      holder.label.setText(AppUtils.getString2(context, R.string.placeholder_text));
      holder.label.setVisibility(View.INVISIBLE);
    }
    return convertView;
  }

  private View bindTextField(final int position, final View convertView, final ViewGroup parent) {
    return bindFieldRow(position, convertView, parent, ROW_TYPE_TEXT);
  }

  private View bindNumberField(final int position, final View convertView, final ViewGroup parent) {
    return bindFieldRow(position, convertView, parent, ROW_TYPE_NUMBER);
  }

  private View bindDateRow(final int position, final View convertView, final ViewGroup parent) {
    return bindValueRow(position, convertView, parent, ROW_TYPE_DATE);
  }

  private View bindTimeRow(final int position, final View convertView, final ViewGroup parent) {
    return bindValueRow(position, convertView, parent, ROW_TYPE_TIME);
  }

  /**
   * Shared by date, time and note rows. The label and hint come from the item's event data type,
   * not from rowType; rowType only decides the key that edits are stored under.
   */
  private View bindValueRow(final int position, View convertView, final ViewGroup parent, final int rowType) {
    ValueRowHolder holder;
    if (convertView == null) {
      holder = new ValueRowHolder();
      convertView = inflater.inflate(R.layout.form_value_row, parent, false);
      holder.label = (TextView) convertView.findViewById(R.id.row_label);
      holder.valueView = (TextView) convertView.findViewById(R.id.row_value);
      convertView.setTag(holder);
    } else {
      holder = (ValueRowHolder) convertView.getTag();
    }
    // The cast relies on getItemViewType sending only EventItem rows here.
    EventItem eventItem = (EventItem) items.get(position);
    final int fieldType = eventItem.getEventDataType();
    if (holder.label != null) {
      holder.label.setText(EventItem.getFieldHint(context, fieldType));
      holder.label.setVisibility(View.VISIBLE);
    }
    if (holder.valueView != null) {
      holder.valueView.setContentDescription(EventItem.getFieldLabel(context, fieldType));
      holder.valueView.setEnabled(editable);
      holder.valueView.setHint(EventItem.getFieldLabel(context, fieldType));
      // Prefill order: the item's own data when it has non-whitespace text, else the saved value
      // for this data type, else an empty string. For example, data of "  " trims to empty, so a
      // stored entry for the type is shown instead.
      if (eventItem.getData() != null && !"".equals(eventItem.getData().trim())) {
        holder.valueView.setText(eventItem.getData());
      } else {
        holder.valueView.setText(values.get(fieldType, ""));
      }
      // the watcher's key is the row type it was created with
      holder.valueView.addTextChangedListener(new IndexedTextWatcher(rowType) {
        @Override
        public void afterTextChanged(final Editable s) {
          super.afterTextChanged(s);
          if (FormListAdapter.this.values != null) {
            // The text is set before this watcher is attached, so the prefill does not write back
            // through it. Later edits store the full text under a key equal to fieldType, because
            // getItemViewType only picks these row types when the item's data type equals them.
            FormListAdapter.this.values.put(key, s.toString());
          }
        }
      });
      holder.valueView.setVisibility(View.VISIBLE);
    }
    return convertView;
  }

  private View bindNumericRow(final int position, final View convertView, final ViewGroup parent) {
    return bindFieldRow(position, convertView, parent, ROW_TYPE_NUMERIC);
  }

  /**
   * Shared by text, number, numeric and comment rows, which all use the same field layout. rowType
   * decides only the key that edits are saved under.
   */
  private View bindFieldRow(final int position, View convertView, final ViewGroup parent, final int rowType) {
    FieldRowHolder holder;
    if (convertView == null) {
      holder = new FieldRowHolder();
      convertView = inflater.inflate(R.layout.form_field_row, parent, false);
      holder.label = (TextView) convertView.findViewById(R.id.row_label);
      holder.editText = (EditText) convertView.findViewById(R.id.row_input);
      convertView.setTag(holder);
    } else {
      holder = (FieldRowHolder) convertView.getTag();
    }
    EventItem eventItem = (EventItem) items.get(position);
    final int fieldType = eventItem.getEventDataType();
    if (holder.label != null) {
      holder.label.setText(EventItem.getFieldHint(context, fieldType));
      holder.label.setVisibility(View.VISIBLE);
    }
    if (holder.editText != null) {
      holder.editText.setContentDescription(EventItem.getFieldLabel(context, fieldType));
      holder.editText.setEnabled(editable);
      holder.editText.setHint(EventItem.getFieldLabel(context, fieldType));
      // Every field row, number rows included, gets a plain text keyboard. The visible-password
      // variation and the no-suggestions flag turn off suggestions while still showing the typed
      // characters.
      int type = EditorInfo.TYPE_CLASS_TEXT;
      type |= EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
      type |= EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
      holder.editText.setInputType(type);
      // Same prefill order as bindValueRow: non-blank item data first, then the entry in values,
      // then empty text.
      if (eventItem.getData() != null && !"".equals(eventItem.getData().trim())) {
        holder.editText.setText(eventItem.getData());
      } else {
        holder.editText.setText(values.get(fieldType, ""));
      }
      holder.editText.addTextChangedListener(new IndexedTextWatcher(rowType) {
        @Override
        public void afterTextChanged(final Editable s) {
          super.afterTextChanged(s);
          if (FormListAdapter.this.values != null) {
            // Edits are saved under rowType, which for these rows equals fieldType, so the
            // fallback read on the next bind finds them.
            FormListAdapter.this.values.put(key, s.toString());
          }
        }
      });
      holder.editText.setVisibility(View.VISIBLE);
    }
    return convertView;
  }

  /**
   * Section headers reuse the button layout with rowType GROUP, which falls into the last branch
   * of bindButtonRow: a bold title with the button and accent hidden.
   */
  private View bindSectionHeader(final int position, final View convertView, final ViewGroup parent) {
    return bindButtonRow(position, convertView, parent, ROW_TYPE_GROUP);
  }

  /**
   * Binds header, action, submit and close rows. The button's tag holds rowType, so its click
   * listener reads the type back from the clicked view and dispatches on it.
   */
  private View bindButtonRow(final int position, View convertView, final ViewGroup parent, final int rowType) {
    ButtonRowHolder holder;
    if (convertView == null) {
      holder = new ButtonRowHolder();
      convertView = inflater.inflate(R.layout.form_button_row, parent, false);
      holder.label = (TextView) convertView.findViewById(R.id.row_label);
      holder.buttonView = (TextView) convertView.findViewById(R.id.row_button);
      convertView.setTag(holder);
    } else {
      holder = (ButtonRowHolder) convertView.getTag();
    }
    if (holder.label != null) {
      // A null title shows as an empty label.
      String labelText = "";
      if (items.get(position).getTitle() != null) {
        labelText = items.get(position).getTitle();
      }
      holder.label.setText(labelText);
      holder.label.setVisibility(View.VISIBLE);
      holder.label.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    }
    // Only submit rows get the highlight background; every other type gets the plain row
    // background.
    convertView.setBackgroundColor(ViewUtils.getColorSafe(context, ((rowType == ROW_TYPE_SUBMIT) ? R.color.row_highlight : R.color.row_background)));
    if (holder.buttonView != null) {
      holder.buttonView.setTag(rowType);
      // SUBMIT and CLOSE show the accent strip and the button. Any other type goes to the last
      // branch, which hides both and returns early, so its button is never made visible.
      if (rowType == ROW_TYPE_SUBMIT) {
        if (convertView.findViewById(R.id.row_accent) != null) {
          convertView.findViewById(R.id.row_accent).setBackgroundColor(ViewUtils.getAccentColor(context));
          convertView.findViewById(R.id.row_accent).setVisibility(View.VISIBLE);
        }
        holder.buttonView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(final View v) {
            if (listener != null) {
              // The tag check skips views whose tag is not an Integer; only a SUBMIT tag triggers
              // the callback.
              if (v != null && v.getTag() != null && v.getTag() instanceof Integer) {
                int buttonType = (Integer) v.getTag();
                switch (buttonType) {
                  case ROW_TYPE_SUBMIT:
                    // Sends this fixed string to the listener as the submit event.
                    listener.showMessage("FieldIntakeEventDetailFG");
                    break;
                  default:
                    break;
                }
              }
            }
          }
        });
        holder.buttonView.setText(AppUtils.getString2(context, R.string.submit_label));
      } else if (rowType == ROW_TYPE_CLOSE) {
        // Close rows clear the title label, so only the button shows.
        if (holder.label != null) {
          holder.label.setText("");
        }
        if (convertView.findViewById(R.id.row_accent) != null) {
          convertView.findViewById(R.id.row_accent).setBackgroundColor(ViewUtils.getAccentColor(context));
          convertView.findViewById(R.id.row_accent).setVisibility(View.VISIBLE);
        }
        holder.buttonView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(final View v) {
            if (listener != null) {
              if (v != null && v.getTag() != null && v.getTag() instanceof Integer) {
                int buttonType = (Integer) v.getTag();
                switch (buttonType) {
                  case ROW_TYPE_CLOSE:
                    // A close click reaches the listener as a cancel.
                    listener.onCancel();
                    break;
                  default:
                    break;
                }
              }
            }
          }
        });
        holder.buttonView.setText(AppUtils.getString2(context, R.string.close_label));
      } else {
        // The button keeps placeholder text, and INVISIBLE keeps its layout space.
        holder.buttonView.setText(AppUtils.getString2(context, R.string.placeholder_text));
        holder.buttonView.setVisibility(View.INVISIBLE);
        if (convertView.findViewById(R.id.row_accent) != null) {
          convertView.findViewById(R.id.row_accent).setVisibility(View.INVISIBLE);
        }
        return convertView;
      }
      // Reached only by SUBMIT and CLOSE rows, after their listener and text are set.
      holder.buttonView.setVisibility(View.VISIBLE);
    }
    return convertView;
  }

  /**
   * Action rows take the same hidden-button branch as headers, because bindButtonRow wires up only
   * SUBMIT and CLOSE.
   */
  private View bindActionRow(final int position, final View convertView, final ViewGroup parent) {
    return bindButtonRow(position, convertView, parent, ROW_TYPE_BUTTON);
  }

  /**
   * Memo rows have their own layout but otherwise bind like field rows.
   */
  private View bindMemoRow(final int position, final View convertView, final ViewGroup parent) {
    return bindMemoField(position, convertView, parent);
  }

  private View bindSubmitRow(final int position, final View convertView, final ViewGroup parent) {
    return bindButtonRow(position, convertView, parent, ROW_TYPE_SUBMIT);
  }

  /**
   * Note rows share the value layout with date and time rows.
   */
  private View bindNoteRow(final int position, final View convertView, final ViewGroup parent) {
    return bindValueRow(position, convertView, parent, ROW_TYPE_NOTE);
  }

  private View bindCommentRow(final int position, final View convertView, final ViewGroup parent) {
    return bindFieldRow(position, convertView, parent, ROW_TYPE_COMMENT);
  }

  /**
   * Used for items whose class or data type has no dedicated row. It reuses the button layout, but
   * its holder looks up only the label, so the button view is never touched here and only the
   * accent strip is hidden.
   */
  private View bindPlainRow(final int position, View convertView, final ViewGroup parent) {
    RowHolder holder;
    if (convertView == null) {
      holder = new RowHolder();
      convertView = inflater.inflate(R.layout.form_button_row, parent, false);
      holder.label = (TextView) convertView.findViewById(R.id.row_label);
      convertView.setTag(holder);
    } else {
      holder = (RowHolder) convertView.getTag();
    }
    if (convertView.findViewById(R.id.row_accent) != null) {
      convertView.findViewById(R.id.row_accent).setVisibility(View.INVISIBLE);
    }
    if (holder.label != null) {
      String labelText = "";
      if (items.get(position).getTitle() != null) {
        labelText = items.get(position).getTitle();
      }
      holder.label.setText(labelText);
      holder.label.setVisibility(View.VISIBLE);
    }
    return convertView;
  }

  /**
   * Same flow as bindFieldRow on the memo layout. Edits are always saved under ROW_TYPE_MEMO,
   * which equals the item's data type for rows routed here.
   */
  private View bindMemoField(final int position, View convertView, final ViewGroup parent) {
    FieldRowHolder holder;
    if (convertView == null) {
      holder = new FieldRowHolder();
      convertView = inflater.inflate(R.layout.form_memo_row, parent, false);
      holder.label = (TextView) convertView.findViewById(R.id.row_label);
      holder.editText = (EditText) convertView.findViewById(R.id.row_input);
      convertView.setTag(holder);
    } else {
      holder = (FieldRowHolder) convertView.getTag();
    }
    EventItem eventItem = (EventItem) items.get(position);
    final int fieldType = eventItem.getEventDataType();
    if (holder.label != null) {
      holder.label.setText(EventItem.getFieldHint(context, fieldType));
      holder.label.setVisibility(View.VISIBLE);
    }
    if (holder.editText != null) {
      holder.editText.setContentDescription(EventItem.getFieldLabel(context, fieldType));
      holder.editText.setEnabled(editable);
      holder.editText.setHint(EventItem.getFieldLabel(context, fieldType));
      int type = EditorInfo.TYPE_CLASS_TEXT;
      type |= EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
      type |= EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
      holder.editText.setInputType(type);
      if (eventItem.getData() != null && !"".equals(eventItem.getData().trim())) {
        holder.editText.setText(eventItem.getData());
      } else {
        holder.editText.setText(values.get(fieldType, ""));
      }
      holder.editText.addTextChangedListener(new IndexedTextWatcher(ROW_TYPE_MEMO) {
        @Override
        public void afterTextChanged(final Editable s) {
          super.afterTextChanged(s);
          if (FormListAdapter.this.values != null) {
            FormListAdapter.this.values.put(key, s.toString());
          }
        }
      });
      holder.editText.setVisibility(View.VISIBLE);
    }
    return convertView;
  }

  /**
   * Binds an applicant row: a full-name title, five on/off icons and two action buttons. Each icon
   * uses one boolean of the profile to pick either the on drawable with the active color or the
   * off drawable with ICON_INACTIVE_COLOR. The status icon passes 0 as its on color instead of the
   * active color.
   */
  private View bindPhotoRow(final int position, View convertView, final ViewGroup parent) {
    ImageRowHolder holder;
    if (convertView == null) {
      holder = new ImageRowHolder();
      convertView = inflater.inflate(R.layout.form_applicant_row, parent, false);
      holder.titleView = (TextView) convertView.findViewById(R.id.applicant_title);
      holder.primaryAction = (TextView) convertView.findViewById(R.id.applicant_primary_action);
      holder.secondaryAction = (TextView) convertView.findViewById(R.id.applicant_secondary_action);
      holder.statusIcon = (ImageView) convertView.findViewById(R.id.applicant_status_icon);
      holder.typeIcon = (ImageView) convertView.findViewById(R.id.applicant_type_icon);
      holder.flagIcon = (ImageView) convertView.findViewById(R.id.applicant_flag_icon);
      holder.lockIcon = (ImageView) convertView.findViewById(R.id.applicant_lock_icon);
      holder.alertIcon = (ImageView) convertView.findViewById(R.id.applicant_alert_icon);
      convertView.setTag(holder);
    } else {
      holder = (ImageRowHolder) convertView.getTag();
    }
    ApplicantProfile applicant = (ApplicantProfile) items.get(position);
    if (holder.titleView != null) {
      // Falls back to an empty title when the profile has no record or no name info.
      String userTitle = "";
      if (applicant.getRecord() != null && applicant.getRecord().getNameInfo() != null) {
        userTitle = applicant.getRecord().getNameInfo().getFullName();
      }
      holder.titleView.setText(userTitle);
    }
    if (holder.statusIcon != null) {
      ViewUtils.setBackgroundSafe(holder.statusIcon, ViewUtils.createScaledDrawable(context,
          applicant.isVeteran() ? R.drawable.ic_status_on : R.drawable.ic_status_off,
          applicant.isVeteran() ? 0 : ICON_INACTIVE_COLOR, 1, 0, true));
    }
    if (holder.typeIcon != null) {
      ViewUtils.setBackgroundSafe(holder.typeIcon, ViewUtils.createScaledDrawable(context,
          applicant.usesAccessibility() ? R.drawable.ic_type_on : R.drawable.ic_type_off,
          applicant.usesAccessibility() ? ViewUtils.getColorSafe(context, R.color.icon_active) : ICON_INACTIVE_COLOR, 1, 0, true));
    }
    if (holder.flagIcon != null) {
      ViewUtils.setBackgroundSafe(holder.flagIcon, ViewUtils.createScaledDrawable(context,
          applicant.isCitizen() ? R.drawable.ic_flag_on : R.drawable.ic_flag_off,
          applicant.isCitizen() ? ViewUtils.getColorSafe(context, R.color.icon_active) : ICON_INACTIVE_COLOR, 1, 0, true));
    }
    if (holder.lockIcon != null) {
      ViewUtils.setBackgroundSafe(holder.lockIcon, ViewUtils.createScaledDrawable(context,
          applicant.hasSkills() ? R.drawable.ic_lock_on : R.drawable.ic_lock_off,
          applicant.hasSkills() ? ViewUtils.getColorSafe(context, R.color.icon_active) : ICON_INACTIVE_COLOR, 1, 0, true));
    }
    if (holder.alertIcon != null) {
      ViewUtils.setBackgroundSafe(holder.alertIcon, ViewUtils.createScaledDrawable(context,
          applicant.isRequestingAssistance() ? R.drawable.ic_alert_on : R.drawable.ic_alert_off,
          applicant.isRequestingAssistance() ? ViewUtils.getColorSafe(context, R.color.icon_active) : ICON_INACTIVE_COLOR, 1, 0, true));
    }
    if (holder.primaryAction != null) {
      // The listener captures position, and rebinding replaces it through setOnClickListener, so a
      // reused row reports its current position.
      holder.primaryAction.setTag(position);
      holder.primaryAction.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          if (listener != null) {
            // false marks the primary action; the secondary action reports true with the same
            // position.
            listener.onResult(false, position);
          }
        }
      });
      holder.primaryAction.setVisibility(View.VISIBLE);
      holder.primaryAction.setBackgroundColor(ViewUtils.getAccentColor(context));
      holder.primaryAction.setTextColor(ViewUtils.getColorSafe(context, R.color.row_background));
    }
    if (holder.secondaryAction != null) {
      holder.secondaryAction.setTag(position);
      holder.secondaryAction.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          if (listener != null) {
            listener.onResult(true, position);
          }
        }
      });
      holder.primaryAction.setTextColor(ViewUtils.getColorSafe(context, R.color.row_background));
      // Visibility of the secondary action follows showAction.
      holder.secondaryAction.setVisibility(showAction ? View.VISIBLE : View.INVISIBLE);
    }
    // Applicant rows always use the highlight background.
    convertView.setBackgroundColor(ViewUtils.getColorSafe(context, R.color.row_highlight));
    return convertView;
  }

  /**
   * Returns the same array the watchers write edits into, so it holds the live form input.
   */
  public SparseArray<String> getValues() {
    return values;
  }

  private View bindCloseRow(final int position, final View convertView, final ViewGroup parent) {
    return bindButtonRow(position, convertView, parent, ROW_TYPE_CLOSE);
  }

  /**
   * @return number of rows
   */
  @Override
  public int getCount() {
    // Null entries count too; they are shown as empty rows.
    return items.size();
  }

  /**
   * @param i
   * @return row object by index
   */
  @Override
  public Object getItem(int i) {
    return items.get(i);
  }

  /**
   * @param i
   * @return row id by index
   */
  @Override
  public long getItemId(int i) {
    // Ids are simply positions, so they shift when items are inserted or removed.
    return i;
  }

  /**
   * @see android.widget.BaseAdapter#getItemViewType(int)
   */
  @Override
  public int getItemViewType(int position) {
    // The checks run from top to bottom, so ApplicantProfile is tested first, and a DatedEventItem
    // is classified in its own branch even if it is also an EventItem.
    if (items.get(position) == null) {
      return ROW_TYPE_EMPTY;
    } else if (items.get(position) instanceof ApplicantProfile) {
      return ROW_TYPE_PHOTO;
    } else if (items.get(position) instanceof DatedEventItem) {
      // Dated items map only to header and button rows; any other data type, for example 3, gives
      // an empty row.
      DatedEventItem eventItem = (DatedEventItem) items.get(position);
      int fieldType = eventItem.getEventDataType();
      switch (fieldType) {
        case ROW_TYPE_GROUP:
        case ROW_TYPE_BUTTON:
        case ROW_TYPE_SUBMIT:
        case ROW_TYPE_CLOSE:
          return fieldType;
        default:
          return ROW_TYPE_EMPTY;
      }
    } else if (items.get(position) instanceof EventItem) {
      EventItem eventItem = (EventItem) items.get(position);
      // Plain event items map to their data type when it is an input or value row code; any other
      // code, such as 1, falls back to a plain row that shows the title.
      switch (eventItem.getEventDataType()) {
        case ROW_TYPE_COMMENT:
        case ROW_TYPE_NUMERIC:
        case ROW_TYPE_MEMO:
        case ROW_TYPE_TEXT:
        case ROW_TYPE_NUMBER:
        case ROW_TYPE_DATE:
        case ROW_TYPE_TIME:
        case ROW_TYPE_NOTE:
          return eventItem.getEventDataType();
        default:
          return ROW_TYPE_PLAIN;
      }
    } else {
      // Records of any other class show as plain title rows.
      return ROW_TYPE_PLAIN;
    }
  }

  /**
   * @param i
   * @param view
   * @param viewGroup
   * @return the row view for the given position
   */
  @Override
  public View getView(final int i, final View view, final ViewGroup viewGroup) {
    // Each case sends the row to the bind method for its code; the default case covers
    // ROW_TYPE_EMPTY.
    View groupView = null;
    switch (getItemViewType(i)) {
      case ROW_TYPE_GROUP:
        groupView = bindSectionHeader(i, view, viewGroup);
        break;
      case ROW_TYPE_COMMENT:
        groupView = bindCommentRow(i, view, viewGroup);
        break;
      case ROW_TYPE_NUMERIC:
        groupView = bindNumericRow(i, view, viewGroup);
        break;
      case ROW_TYPE_MEMO:
        groupView = bindMemoRow(i, view, viewGroup);
        break;
      case ROW_TYPE_BUTTON:
        groupView = bindActionRow(i, view, viewGroup);
        break;
      case ROW_TYPE_TEXT:
        groupView = bindTextField(i, view, viewGroup);
        break;
      case ROW_TYPE_NUMBER:
        groupView = bindNumberField(i, view, viewGroup);
        break;
      case ROW_TYPE_DATE:
        groupView = bindDateRow(i, view, viewGroup);
        break;
      case ROW_TYPE_TIME:
        groupView = bindTimeRow(i, view, viewGroup);
        break;
      case ROW_TYPE_NOTE:
        groupView = bindNoteRow(i, view, viewGroup);
        break;
      case ROW_TYPE_SUBMIT:
        groupView = bindSubmitRow(i, view, viewGroup);
        break;
      case ROW_TYPE_CLOSE:
        groupView = bindCloseRow(i, view, viewGroup);
        break;
      case ROW_TYPE_PLAIN:
        groupView = bindPlainRow(i, view, viewGroup);
        break;
      case ROW_TYPE_PHOTO:
        groupView = bindPhotoRow(i, view, viewGroup);
        break;
      default:
        groupView = bindEmptyRow(i, view, viewGroup);
        break;
    }
    return groupView;
  }

  /**
   * @return number of available view types
   */
  @Override
  public int getViewTypeCount() {
    // Returns 15; getItemViewType must stay within 0 to 14 for view recycling to work.
    return ROW_TYPE_PHOTO + 1;
  }
}
