package com.dranetro.common.form.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.forms.IndexedTextWatcher;
import com.dranetro.common.form.field.AddressField;
import com.dranetro.common.input.LengthLimitFilter;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

/**
 * Class FormAdapter3 is the ListAdapter (using a View Holder) executed for rendering the elements
 * of the address fields form.
 */
public class FormAdapter3 extends BaseAdapter {
    
    // The device resource context where this adapter is working
    private Context context;

    private LayoutInflater inflater;
    
    private ArrayList<AddressField> items;
    private SparseArray<String> inputValues;

    /**
     * Adapter 3 constructs <br>
     * 
     * @param context the Context
     * @param items the ArrayList of RowFields items for the list
     * @param vals the input values specified by the user
     */   

    public FormAdapter3(Context context, ArrayList<AddressField> items, SparseArray<String> vals) {
        this.context = context;
        // The inflater is fetched once from the context and reused for every row.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        // This stores the caller's map itself, not a copy. Every edit made through the text
        // watchers is visible to whoever holds the same SparseArray.
        this.inputValues = vals;
    }
    
    /*
     * View Holder Class for simple value Rows
     */ 
    private static class ValueRowHolder {
        // Label View
        TextView labelView;
        // Value View
        TextView valueView;
        // Input View
        EditText inputView;
    }

   /*
    * View Holder Class for Input Text Rows
    */ 
    private static class TextInputHolder {
        // Title View
    	TextView titleView;
        EditText inputView;
        IndexedTextWatcher textWatcher;
    }
    
    /*
     * View Holder Class for Input Text Rows with Hint Labels
     */ 
     private static class HintInputHolder {
         // Title View
    	 TextView titleView;
         EditText inputView;
         IndexedTextWatcher textWatcher;
     }
     
    /*
     * View Holders Class for Input Rows with Keys
     */ 
     private static class ShortCodeHolder {
         // Title View
    	 TextView titleView;
         EditText inputView;
         IndexedTextWatcher textWatcher;
     }

    /*
     * View Holders Class for Input Rows with Keys
     */ 
     private static class CodeInputHolder {
         // Title View
    	 TextView titleView;
         EditText inputView;
         IndexedTextWatcher textWatcher;
     }
    
    /**
     * Return the list of collected data.
     */ 
    public SparseArray<String> getInputValues() {
        // Returns the same instance given to the constructor, keyed by view id and holding the
        // current text of every input row.
        return this.inputValues;
    }

    /**
     * Return count of rows collect items associated with adapter.
     */ 
    public int getCount() {
        return this.items.size();
    }

    /**
     * Return the item in the collection associated with position.
     */ 
    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Return position as item id associated with the collection.
     */ 
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable if items are inserted or removed.
        return position;
    }

    /**
     * Maps each item's view id to a recycling type. Ids 1 to 6 map to themselves; a null item or
     * any other id falls back to 0, the plain row. Any new type must stay below
     * getViewTypeCount().
     */
    public int getItemViewType(int position) {
        int type = 0; // General Label
        
        if (this.items.get(position) != null) {
            switch (this.items.get(position).getViewId()) {
                case 1: {          // Row with key 1
                    type = 1;
                    break;
                }
                case 2: {          // Row with key 2
                    type = 2;
                    break;
                }
                case 3: {          // Row with key 3
                    type = 3;
                    break;
                }
                case 4: {          // Row with key 4
                    type = 4;
                    break;
                }
                case 5: {          // Row with input text
                    type = 5;
                    break;
                }
                case 6: {          // Row with input text and hint
                    type = 6;
                    break;
                }
            }
        }
        return type;
    }
    
    /**
     * Build view associated with the position of the list
     * where there are no inputs to collect from the end user.
     *
     * @param position the row position in the list
     * @param convertView the view being displayed for the row
     * @param parent within which the view is returned
     *
     */
    private View buildPlainRow(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ValueRowHolder holder;

        // The holder is created and tagged only on the first inflate. A reused view takes its
        // holder from the tag, so it skips the findViewById lookups.
        if (view == null) {
            view = this.inflater.inflate(LayoutRes.plainRow, parent, false);
            holder = new ValueRowHolder();
            // Only the label is looked up. valueView and inputView stay null, so the blocks that
            // clear them are skipped for views built here.
            holder.labelView = (TextView) view.findViewById(ViewIds.plainRowLabel);
            view.setTag(holder);
        } else {
            holder = (ValueRowHolder) view.getTag();
        }

        // Each view is touched only if the layout contains it, so a layout without that id does
        // not throw.
        if (holder.labelView != null) {
            // The label shows the position but is made invisible, so the row keeps its height
            // while showing no text.
            holder.labelView.setText(String.valueOf(position)); // Label element in row with seq. number by default
            holder.labelView.setVisibility(View.INVISIBLE);
            holder.labelView.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.rowText));
        }
        
        if (holder.valueView != null) {
            holder.valueView.setText("");
            holder.valueView.setVisibility(View.GONE); 
        }

        if (holder.inputView != null) {
            holder.inputView.setText("");
            holder.inputView.setVisibility(View.GONE); 
        }

        // The separator is optional in each layout and is shown only when present.
        if (view.findViewById(ViewIds.rowSeparator) != null) {
            view.findViewById(ViewIds.rowSeparator).setVisibility(View.VISIBLE);
        }
        
        return view;
    }

    /**
     * Build view associated with the position of the list
     * where there are an Input text to collect from the end user.
     *
     * @param position the row position in the list
     * @param convertView the view being displayed for the row
     * @param parent within which the view is returned
     *
     */
    private View buildTextInputRow(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        TextInputHolder holder;
        
        if (view == null) {
            // textInputRow is used only for type 5. Type 6 uses hintInputRow, so the two layouts
            // never share recycled views.
            view = this.inflater.inflate(LayoutRes.textInputRow, parent, false);
            holder = new TextInputHolder();
            holder.titleView = (TextView) view.findViewById(ViewIds.textInputTitle);
            holder.inputView = (EditText) view.findViewById(ViewIds.textInputField);
            view.setTag(holder);
        } else {
            holder = (TextInputHolder) view.getTag();
        }

        if (holder.titleView != null) {
            holder.titleView.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.rowText));
            // The label is built as HTML from the view id and the required flag, so the title
            // markup depends only on those two values.
            holder.titleView.setText(Html.fromHtml(AddressField.getLabelHtml(this.context,
            		this.items.get(position).getViewId(),
            		this.items.get(position).isRequired())));
            holder.titleView.setVisibility(View.VISIBLE);
        }

        if (holder.inputView != null) {
            // A fresh filter array replaces any filters left on a recycled view.
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new LengthLimitFilter();
            // Add filter to text field in the field
            holder.inputView.setFilters(filterArray);
            holder.inputView.setHint(this.items.get(position).getHelpText(this.context));

            // Force max number of grows for the input field
            holder.inputView.setLines(1);
            if (holder.textWatcher != null) {
                holder.inputView.removeTextChangedListener(holder.textWatcher);
            }
            // Input Text
            if (this.inputValues != null &&
                this.inputValues.get(this.items.get(position).getViewId()) != null) {

                // Value on Stored Input Values
                holder.inputView.setText(this.inputValues.get(this.items.get(position).getViewId()));

            } else if (this.inputValues != null) {
                // When there is no stored value, this seeds the shared map with the
                // item's own data, or "" when the data is null or empty. getInputValues() then
                // reports prefilled values even for fields the user never touches.
                this.inputValues.put(this.items.get(position).getViewId(), ((this.items.get(position).getData() == null ||
                        "".equals(this.items.get(position).getData())) ? "" : this.items.get(position).getData()));

                // No initial input values
                holder.inputView.setText((this.items.get(position).getData() == null ||
                        "".equals(this.items.get(position).getData())) ? "" : this.items.get(position).getData());
            } else {
                holder.inputView.setText((this.items.get(position).getData() == null ||
                        "".equals(this.items.get(position).getData())) ? "" : this.items.get(position).getData());
            }
            // Ids 1 and 3 get the phone keypad even in this generic row. Every other id gets text
            // with the visible-password variation and no suggestions, which keeps the keyboard
            // from offering completions.
            switch (items.get(position).getViewId()) {
                case 1:
                case 3:
                    holder.inputView.setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                default:
                    holder.inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    break;
            }

            // The watcher writes under the item's view id, the same key used to read the stored
            // value above. Newlines are removed before storing, so typing "12\n3" stores "123"
            // while the field itself still holds the newline.
            holder.textWatcher = new IndexedTextWatcher(this.items.get(position).getViewId()) {
                @Override
                public void afterTextChanged(Editable s) {
                    // When no map was supplied, edits are simply not recorded anywhere.
                    if (inputValues == null) {
                        return;
                    }
                    if (s.toString().contains("\n")) {
                        inputValues.put(fieldId, s.toString().replace("\n", ""));
                    } else {
                        inputValues.put(fieldId, s.toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            };
            holder.inputView.addTextChangedListener(holder.textWatcher);

            // Set visibility
            holder.inputView.setVisibility(View.VISIBLE);
        }
        
        if (view.findViewById(ViewIds.rowSeparator) != null) {
            view.findViewById(ViewIds.rowSeparator).setVisibility(View.VISIBLE);
        }

        return view;
    }
    
    /**
     * Build view associated with the position of the list
     * where there are an Input text to collect from the end user.
     *
     * @param position the row position in the list
     * @param convertView the view being displayed for the row
     * @param parent within which the view is returned
     *
     */
    private View buildHintInputRow(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        HintInputHolder holder;

        if (view == null) {
            view = this.inflater.inflate(LayoutRes.hintInputRow, parent, false);
            holder = new HintInputHolder();
            holder.titleView = (TextView) view.findViewById(ViewIds.hintInputTitle);
            holder.inputView = (EditText) view.findViewById(ViewIds.hintInputField);
            view.setTag(holder);
        } else {
            holder = (HintInputHolder) view.getTag();
        }
        
        if (holder.titleView != null) {
            holder.titleView.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.rowText));
            holder.titleView.setText(Html.fromHtml(AddressField.getLabelHtml(this.context,
            		this.items.get(position).getViewId(),
            		this.items.get(position).isRequired())));
            holder.titleView.setVisibility(View.VISIBLE);
        }
        
        if (holder.inputView != null) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new LengthLimitFilter();
            // Add filter to text field in the field
            holder.inputView.setFilters(filterArray);
            holder.inputView.setHint(this.items.get(position).getHelpText(this.context));

            // Force grow to be only one-line height
            holder.inputView.setLines(1);

            if (holder.textWatcher != null) {
                holder.inputView.removeTextChangedListener(holder.textWatcher);
            }
            // Input Text
            if (this.inputValues != null &&
                this.inputValues.get(this.items.get(position).getViewId()) != null) {

                // Value on Stored Input Values
                holder.inputView.setText(this.inputValues.get(this.items.get(position).getViewId()));

            } else if (this.inputValues != null) {

                this.inputValues.put(this.items.get(position).getViewId(), ((this.items.get(position).getData() == null ||
                        "".equals(this.items.get(position).getData())) ? "" : this.items.get(position).getData()));

                // No initial value on stored input values
                holder.inputView.setText((this.items.get(position).getData() == null ||
                        "".equals(this.items.get(position).getData())) ? "" : this.items.get(position).getData());

            } else {
                holder.inputView.setText((this.items.get(position).getData() == null ||
                        "".equals(this.items.get(position).getData())) ? "" : this.items.get(position).getData());
            }
            holder.textWatcher = new IndexedTextWatcher(this.items.get(position).getViewId()) {
                @Override
                public void afterTextChanged(Editable s) {
                    if (inputValues == null) {
                        return;
                    }
                    if (s.toString().contains("\n")) {
                        inputValues.put(fieldId, s.toString().replace("\n", ""));
                    } else {
                        inputValues.put(fieldId, s.toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            };
            holder.inputView.addTextChangedListener(holder.textWatcher);

            switch (items.get(position).getViewId()) {
                case 1:
                case 3:
                    holder.inputView.setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                default:
                    holder.inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    break;
            }

            // Set View.VISIBLE
            holder.inputView.setVisibility(View.VISIBLE);
        }
        
        if (view.findViewById(ViewIds.rowSeparator) != null) {
            view.findViewById(ViewIds.rowSeparator).setVisibility(View.VISIBLE);
        }
        
        return view;
    }
    
    /**
     * Build view associated with the position of the list
     * where there are an Input text to collect the key 2 value
     *
     * @param position the row position in the list
     * @param convertView the view being displayed for the row
     * @param parent within which the view is returned
     *
     */
    private View buildKeyTwoRow(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ShortCodeHolder holder;

        if (view == null) {
            view = this.inflater.inflate(LayoutRes.shortCodeRow, parent, false);
            holder = new ShortCodeHolder();
            holder.titleView = (TextView) view.findViewById(ViewIds.shortCodeTitle);
            holder.inputView = (EditText) view.findViewById(ViewIds.shortCodeField);
            view.setTag(holder);
        } else {
            holder = (ShortCodeHolder) view.getTag();
        }
        
        if (holder.titleView != null) {
            holder.titleView.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.rowText));
            holder.titleView.setText(Html.fromHtml(AddressField.getLabelHtml(this.context,
            		this.items.get(position).getViewId(),
            		this.items.get(position).isRequired())));
            holder.titleView.setVisibility(View.VISIBLE);
        }
        
        if (holder.inputView != null) {
            InputFilter[] filterArray = new InputFilter[2];
            // Filters run in array order, so the 6-character cap applies before LengthLimitFilter
            // sees the text.
            filterArray[0] = new InputFilter.LengthFilter(6); // Max. key length
            filterArray[1] = new LengthLimitFilter();
            
            // Add filter to text filed in the field
            holder.inputView.setFilters(filterArray);
            holder.inputView.setHint(this.items.get(position).getHelpText(this.context));

            // Force grow to be only one-line height
            holder.inputView.setLines(1);
            // Set 5 ems width for the key
            holder.inputView.setEms(5);
            // Setting both ems and max ems to 5 keeps this field a fixed narrow width whatever it
            // contains.
            holder.inputView.setMaxEms(5);

            if (holder.textWatcher != null) {
                holder.inputView.removeTextChangedListener(holder.textWatcher);
            }
            // Input Text
            String value = (this.inputValues != null) ? this.inputValues.get(2) : null;
            // If no value is stored, the item's data is used and written
            // back to the map under key 2 before it is shown.
            if (value == null) {
                String data = ((this.items.get(position).getData() == null ||
                        "".equals(this.items.get(position).getData())) ? "" : this.items.get(position).getData());
                if (this.inputValues != null) {
                    this.inputValues.put(2, data);
                }
                
                holder.inputView.setText(data);

            } else {
                holder.inputView.setText(value);
            }

            // Change default input type
            holder.inputView.setInputType(InputType.TYPE_CLASS_PHONE);

            // Key 2 matches the key read above, so the value shown and the value stored stay in
            // the same slot.
            holder.textWatcher = new IndexedTextWatcher(2) {
                @Override
                public void afterTextChanged(Editable s) {
                    if (inputValues == null) {
                        return;
                    }
                    if (s.toString().contains("\n")) {
                        inputValues.put(fieldId, s.toString().replace("\n", ""));
                    } else {
                        inputValues.put(fieldId, s.toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            };
            holder.inputView.addTextChangedListener(holder.textWatcher);

            // Set visibility
            holder.inputView.setVisibility(View.VISIBLE);
        }
        
        if (view.findViewById(ViewIds.rowSeparator) != null) {
            view.findViewById(ViewIds.rowSeparator).setVisibility(View.VISIBLE);
        }
        
        return view;
    }

    /**
     * Build view associated with the position of the list
     * where there are an Input text to collect the key 1 value
     *
     * @param position the row position in the list
     * @param convertView the view being displayed for the row
     * @param parent within which the view is returned
     *
     */   
    private View buildKeyOneRow(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ShortCodeHolder holder;

        if (view == null) {
            view = this.inflater.inflate(LayoutRes.shortCodeRow, parent, false);
            holder = new ShortCodeHolder();
            holder.titleView = (TextView) view.findViewById(ViewIds.shortCodeTitle);
            holder.inputView = (EditText) view.findViewById(ViewIds.shortCodeField);
            view.setTag(holder);
        } else {
            holder = (ShortCodeHolder) view.getTag();
        }
        
        if (holder.titleView != null) {
            holder.titleView.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.rowText));
            holder.titleView.setText(Html.fromHtml(AddressField.getLabelHtml(this.context,
            		this.items.get(position).getViewId(),
            		this.items.get(position).isRequired())));
            holder.titleView.setVisibility(View.VISIBLE);
        }
        
        if (holder.inputView != null) {
            InputFilter[] filterArray = new InputFilter[2];
            // This row allows up to 10 characters, unlike the 6 allowed for key 2 in the same
            // layout.
            filterArray[0] = new InputFilter.LengthFilter(10);
            filterArray[1] = new LengthLimitFilter();

            // Add filter to text filed in the field
            holder.inputView.setFilters(filterArray);
            holder.inputView.setHint(this.items.get(position).getHelpText(this.context));

            // Force grow to be only one-line height
            holder.inputView.setLines(1);
            // Set Ems
            holder.inputView.setEms(5);

            if (holder.textWatcher != null) {
                holder.inputView.removeTextChangedListener(holder.textWatcher);
            }
            // Input Text
            String value = (this.inputValues != null) ? this.inputValues.get(1) : null;
            if (value == null) {
                String data = ((this.items.get(position).getData() == null ||
                        "".equals(this.items.get(position).getData())) ? "" : this.items.get(position).getData());
                if (this.inputValues != null) {
                    this.inputValues.put(1, data);
                }
                
                holder.inputView.setText(data);

            } else {
                holder.inputView.setText(value);
            }

            // Change default input type
            holder.inputView.setInputType(InputType.TYPE_CLASS_PHONE);

            // The watcher stores under key 1, the same key read when the row was filled.
            holder.textWatcher = new IndexedTextWatcher(1) {
                @Override
                public void afterTextChanged(Editable s) {
                    if (inputValues == null) {
                        return;
                    }
                    if (s.toString().contains("\n")) {
                        inputValues.put(fieldId, s.toString().replace("\n", ""));
                    } else {
                        inputValues.put(fieldId, s.toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            };
            holder.inputView.addTextChangedListener(holder.textWatcher);

            // Set visibility
            holder.inputView.setVisibility(View.VISIBLE);
        }
        
        if (view.findViewById(ViewIds.rowSeparator) != null) {
            view.findViewById(ViewIds.rowSeparator).setVisibility(View.VISIBLE);
        }
        
        return view;
    }
    
    /**
     * Build view associated with the position of the list
     * where there are an Input text to collect the key 4 value
     *
     * @param position the row position in the list
     * @param convertView the view being displayed for the row
     * @param parent within which the view is returned
     *
     */
    private View buildKeyFourRow(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CodeInputHolder holder;

        if (view == null) {
            view = this.inflater.inflate(LayoutRes.codeInputRow, parent, false);
            holder = new CodeInputHolder();
            holder.titleView = (TextView) view.findViewById(ViewIds.codeInputTitle);
            holder.inputView = (EditText) view.findViewById(ViewIds.codeInputField);
            view.setTag(holder);
        } else {
            holder = (CodeInputHolder) view.getTag();
        }
        
        if (holder.titleView != null) {
            holder.titleView.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.rowText));
            holder.titleView.setText(Html.fromHtml(AddressField.getLabelHtml(this.context,
            		this.items.get(position).getViewId(),
            		this.items.get(position).isRequired())));
            holder.titleView.setVisibility(View.VISIBLE);
        }
        
        if (holder.inputView != null) {
            InputFilter[] filterArray = new InputFilter[2];
            // The cap is 6 characters for key 4, while key 3 in the same layout allows 10.
            filterArray[0] = new InputFilter.LengthFilter(6);
            filterArray[1] = new LengthLimitFilter();

            // Assign filter to field
            holder.inputView.setFilters(filterArray);
            holder.inputView.setHint(this.items.get(position).getHelpText(this.context));

            // Force grow to be only one-line height
            holder.inputView.setLines(1);
            // Count of columns in the field
            holder.inputView.setEms(5);

            if (holder.textWatcher != null) {
                holder.inputView.removeTextChangedListener(holder.textWatcher);
            }
            // Input Text
            String value = (this.inputValues != null) ? this.inputValues.get(4) : null;
            if (value == null) {
                String data = ((this.items.get(position).getData() == null ||
                        "".equals(this.items.get(position).getData())) ? "" : this.items.get(position).getData());
                if (this.inputValues != null) {
                    this.inputValues.put(4, data);
                }
                
                holder.inputView.setText(data);

            } else {
                holder.inputView.setText(value);
            }

            holder.inputView.setInputType(InputType.TYPE_CLASS_PHONE);

            // The watcher stores under key 4, matching the read above.
            holder.textWatcher = new IndexedTextWatcher(4) {
                @Override
                public void afterTextChanged(Editable s) {
                    if (inputValues == null) {
                        return;
                    }
                    if (s.toString().contains("\n")) {
                        inputValues.put(fieldId, s.toString().replace("\n", ""));
                    } else {
                        inputValues.put(fieldId, s.toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            };
            holder.inputView.addTextChangedListener(holder.textWatcher);

            holder.inputView.setVisibility(View.VISIBLE);
        }
        
        if (view.findViewById(ViewIds.rowSeparator) != null) {
            view.findViewById(ViewIds.rowSeparator).setVisibility(View.VISIBLE);
        }

        return view;
    }        

    /**
     * Build view associated with the position of the list
     * where there are an Input text to collect the key 3 value
     *
     * @param position the row position in the list
     * @param convertView the view being displayed for the row
     * @param parent within which the view is returned
     *
     */
    private View buildKeyThreeRow(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CodeInputHolder holder;

        if (view == null) {
            view = this.inflater.inflate(LayoutRes.codeInputRow, parent, false);
            holder = new CodeInputHolder();
            holder.titleView = (TextView) view.findViewById(ViewIds.codeInputTitle);

            holder.inputView = (EditText) view.findViewById(ViewIds.codeInputField);
            view.setTag(holder);

        } else {
            holder = (CodeInputHolder) view.getTag();
        }
        
        if (holder.titleView != null) {
            holder.titleView.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.rowText));

            holder.titleView.setText(Html.fromHtml(AddressField.getLabelHtml(this.context,
                    this.items.get(position).getViewId(),
                    this.items.get(position).isRequired())));
            holder.titleView.setVisibility(View.VISIBLE);
        }

        if (holder.inputView != null) {
            InputFilter[] filterArray = new InputFilter[2];
            // The cap is 10 characters for key 3.
            filterArray[0] = new InputFilter.LengthFilter(10);
            filterArray[1] = new LengthLimitFilter();
            
            // Add filter to field
            holder.inputView.setFilters(filterArray);
            holder.inputView.setHint(this.items.get(position).getHelpText(this.context));

            // Force grow to be only one-line height
            holder.inputView.setLines(1);
            // Columns count for the field
            holder.inputView.setEms(5);

            if (holder.textWatcher != null) {
                holder.inputView.removeTextChangedListener(holder.textWatcher);
            }
            // Input Text
            String value = (this.inputValues != null) ? this.inputValues.get(3) : null;
            if (value == null) {
                String data = ((this.items.get(position).getData() == null ||
                        "".equals(this.items.get(position).getData())) ? "" : this.items.get(position).getData());
                if (this.inputValues != null) {
                    this.inputValues.put(3, data);
                }
                
                holder.inputView.setText(data);

            } else {
                holder.inputView.setText(value);
            }

            holder.inputView.setInputType(InputType.TYPE_CLASS_PHONE);

            // The watcher stores under key 3, matching the read above.
            holder.textWatcher = new IndexedTextWatcher(3) {
                @Override
                public void afterTextChanged(Editable s) {
                    if (inputValues == null) {
                        return;
                    }
                    if (s.toString().contains("\n")) {
                        inputValues.put(fieldId, s.toString().replace("\n", ""));
                    } else {
                        inputValues.put(fieldId, s.toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            };
            holder.inputView.addTextChangedListener(holder.textWatcher);

            holder.inputView.setVisibility(View.VISIBLE);
        }
        
        if (view.findViewById(ViewIds.rowSeparator) != null) {
            view.findViewById(ViewIds.rowSeparator).setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Build view associated with the position of the collection
     * in accordances with the position type.
     *
     * @param position the row position in the list or collection
     * @param convertView the view being displayed for the row
     * @param parent within which the view is returned
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        // The convertView handed in here was built for the same type, so the holder cast in each
        // builder matches. Types 1 and 2 share the shortCodeRow layout and types 3 and 4 share
        // codeInputRow. They are still separate types, so a row keeps its own filters and ems when
        // it is reused.
        switch (getItemViewType(position)) {
            case 0: { // Plain row
                view = buildPlainRow(position, convertView, parent);
                break;
            }
            case 1: { // Row with key number
                view = buildKeyOneRow(position, convertView, parent);
                break;
            }
            case 2: { // Row with key number
                view = buildKeyTwoRow(position, convertView, parent);
                break;
            }
            case 3: { // Row with key number
                view = buildKeyThreeRow(position, convertView, parent);
                break;
            }
            case 4: { // Row with key number
                view = buildKeyFourRow(position, convertView, parent);
                break;
            }
            case 5: { // Row with input texts
                view = buildTextInputRow(position, convertView, parent);
                break;
            }
            case 6: { // Row with input texts and Hints
                view = buildHintInputRow(position, convertView, parent);
                break;
            }   
        }
        return view;
    }
    
    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of distinct values getItemViewType can return, which is 0
        // through 6. The list reuses a convertView only within the same type, so each builder can
        // cast getTag() to its own holder class.
        return 7; 
    }
}
