/*
 * Shows a list of registration form fields in a ListView, picking a row layout for each field from
 * the entry's integer key. getView uses the key directly as the view type and dispatches to a
 * per-key wrapper. The wrapper routes to one of the shared binders: text, header, icon, edit,
 * detail, photo, checkbox, button or empty, and edit rows also get key-specific input types and
 * filters. Each binder inflates a layout once, caches its child views in a holder stored as the
 * row tag, and on every bind fills the label from FormLabels, the visibility from the entry's
 * displayed flag and the value from the FieldEntry or from the shared SparseArray values. Edit and
 * detail rows copy text changes back into values, which callers read through getValues. The public
 * bulk setters rewrite values and displayed flags for related groups of keys and then call
 * notifyDataSetChanged, while setSelectionMode switches the background check on required fields.
 */
package com.dranetro.common.forms.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.registration.CompletionListener;
import com.dranetro.common.registration.EventController;
import com.dranetro.common.registration.RegistrationSession;
import com.dranetro.common.cache.FieldEntry;
import com.dranetro.common.cache.FormLabels;
import com.dranetro.common.forms.IndexedTextWatcher;
import com.dranetro.common.input.CharacterFilter;
import com.dranetro.common.input.LengthLimitFilter;
import com.dranetro.common.ui.graphics.BitmapUtils;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * List adapter that displays registration form rows, one view type per field key.
 */
public class FormAdapter extends BaseAdapter {

    /**
     * Used to inflate layouts, resolve colors and strings, and build labels through FormLabels in
     * every bind method.
     */
    private Context context;

    /**
     * Obtained once in the constructor; each bind method uses it only when the ListView passes no
     * recycled convertView.
     */
    private LayoutInflater inflater;

    /**
     * The same list object the caller passed in, not a copy, so the bulk setters below write
     * values and displayed flags straight into entries the caller also holds. A null element is
     * allowed and renders as the empty row.
     */
    private ArrayList<FieldEntry> items;

    /**
     * Maps a field key to text. Text watchers on edit and detail rows write here, and binders fall
     * back to it when an entry has no non-blank value. isRowEnabled reads it, and getValues
     * returns this same object. It may be null, and each use in the bind and setter paths checks
     * for that first.
     */
    private SparseArray<String> values;
    /**
     * When false, edit and detail rows get a null icon drawable and their icon view is always
     * GONE.
     */
    private boolean showIcons;

    /**
     * Receives the key 49 checkbox state through setFlag; when null, a toggle is only logged.
     */
    private EventController changeListener;

    /**
     * Told through onComplete when the button row's label is clicked; may be null.
     */
    private CompletionListener itemClickListener;

    /**
     * Accent color read once in the constructor. It tints dividers, footers, icon-row labels and
     * the edit and action icon drawables.
     */
    private int tintColor;
    private final int accentColor;

    /**
     * Starts false and changes only through setSelectionMode; it decides whether isRowEnabled
     * checks required fields at all.
     */
    private boolean selectionMode;

    /**
     * Localized text read once at construction; applyDefaultValues writes it as the value of keys
     * 119 to 123.
     */
    private final String noneLabel;


    /**
     * Keeps the caller's list and value map by reference and resolves both colors and the none
     * label once, so every later bind reuses those fixed values.
     */
    public FormAdapter(Context context, ArrayList<FieldEntry> items, SparseArray<String> values,
                       EventController changeListener,
                       CompletionListener itemClickListener,
                       boolean showIcons) {

        this.context = context;
        // The inflater comes from the system service of the given context, so inflated rows use
        // that context's theme.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.items = items;

        this.values = values;
        this.showIcons = showIcons;

        this.itemClickListener = itemClickListener;

        this.changeListener = changeListener;

        this.tintColor = ViewUtils.getAccentColor(context);
        this.accentColor = ViewUtils.getColorSafe(context, ColorRes.ACCENT);

        selectionMode = false;

        noneLabel = AppUtils.getString2(context, StringIds.NONE_LABEL);

    }

    @Override
    public int getCount() {
        // Null entries count as rows too and render through the empty-row binder.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id moves to another entry when items are inserted
        // or removed earlier in the list.
        return position;
    }

    /**
     * Because the field key is the view type, the ListView only hands a binder a convertView that
     * was built for the same key, and therefore by the same layout and holder class. The holder
     * casts in every bind method depend on this one-key-one-binder mapping.
     */
    @Override
    public int getItemViewType(int position) {

        // A null entry maps to 125, which getView sends to the empty row without touching the
        // entry. Every key must lie between 0 and 125, because a view type has to be below
        // getViewTypeCount.
        return (items.get(position) != null) ? items.get(position).getKey() : 125;
    }

    @Override
    public int getViewTypeCount() {
        // One more than the highest type, 125. Any key above 125 would need this count raised with
        // it.
        return 126;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = null;

        // Keys 10, 49 and 124 go to dedicated binders. The other listed keys from 0 to 123 go
        // through a bindTypeN wrapper that fixes the row family for that key and, for edit rows,
        // the input type and filters.
        switch (getItemViewType(position)) {

            case 0:
                v = bindType0(position, convertView, parent);
                break;
            case 1:
                v = bindType1(position, convertView, parent);
                break;
            case 2:
                v = bindType2(position, convertView, parent);
                break;
            case 3:
                v = bindType3(position, convertView, parent);
                break;
            case 4:
                v = bindType4(position, convertView, parent);
                break;
            case 5:
                v = bindType5(position, convertView, parent);
                break;
            case 6:
                v = bindType6(position, convertView, parent);
                break;
            case 7:
                v = bindType7(position, convertView, parent);
                break;
            case 8:
                v = bindType8(position, convertView, parent);
                break;
            case 9:
                v = bindType9(position, convertView, parent);
                break;
            case 10:
                v = bindPhotoRow(position, convertView, parent);
                break;
            case 11:
                v = bindType11(position, convertView, parent);
                break;
            case 12:
                v = bindType12(position, convertView, parent);
                break;
            case 13:
                v = bindType13(position, convertView, parent);
                break;
            case 14:
                v = bindType14(position, convertView, parent);
                break;
            case 15:
                v = bindType15(position, convertView, parent);
                break;
            case 16:
                v = bindType16(position, convertView, parent);
                break;
            case 17:
                v = bindType17(position, convertView, parent);
                break;
            case 18:
                v = bindType18(position, convertView, parent);
                break;
            case 19:
                v = bindType19(position, convertView, parent);
                break;
            case 20:
                v = bindType20(position, convertView, parent);
                break;
            case 21:
                v = bindType21(position, convertView, parent);
                break;
            case 22:
                v = bindType22(position, convertView, parent);
                break;
            case 23:
                v = bindType23(position, convertView, parent);
                break;
            case 24:
                v = bindType24(position, convertView, parent);
                break;
            case 25:
                v = bindType25(position, convertView, parent);
                break;
            case 26:
                v = bindType26(position, convertView, parent);
                break;
            case 27:
                v = bindType27(position, convertView, parent);
                break;
            case 28:
                v = bindType28(position, convertView, parent);
                break;
            case 29:
                v = bindType29(position, convertView, parent);
                break;
            case 30:
                v = bindType30(position, convertView, parent);
                break;
            case 31:
                v = bindType31(position, convertView, parent);
                break;
            case 32:
                v = bindType32(position, convertView, parent);
                break;
            case 33:
                v = bindType33(position, convertView, parent);
                break;
            case 34:
                v = bindType34(position, convertView, parent);
                break;
            case 35:
                v = bindType35(position, convertView, parent);
                break;
            case 36:
                v = bindType36(position, convertView, parent);
                break;
            case 37:
                v = bindType37(position, convertView, parent);
                break;
            case 38:
                v = bindType38(position, convertView, parent);
                break;
            case 39:
                v = bindType39(position, convertView, parent);
                break;
            case 40:
                v = bindType40(position, convertView, parent);
                break;
            case 41:
                v = bindType41(position, convertView, parent);
                break;
            case 42:
                v = bindType42(position, convertView, parent);
                break;
            case 43:
                v = bindType43(position, convertView, parent);
                break;
            case 44:
                v = bindType44(position, convertView, parent);
                break;
            case 45:
                v = bindType45(position, convertView, parent);
                break;
            case 46:
                v = bindType46(position, convertView, parent);
                break;
            case 47:
                v = bindType47(position, convertView, parent);
                break;
            case 48:
                v = bindType48(position, convertView, parent);
                break;
            case 49:
                v = bindCheckBoxRow(position, convertView, parent);
                break;
            case 50:
                v = bindType50(position, convertView, parent);
                break;
            case 51:
                v = bindType51(position, convertView, parent);
                break;
            case 52:
                v = bindType52(position, convertView, parent);
                break;
            case 53:
                v = bindType53(position, convertView, parent);
                break;
            case 54:
                v = bindType54(position, convertView, parent);
                break;
            case 55:
                v = bindType55(position, convertView, parent);
                break;
            case 56:
                v = bindType56(position, convertView, parent);
                break;
            case 57:
                v = bindType57(position, convertView, parent);
                break;
            case 58:
                v = bindType58(position, convertView, parent);
                break;
            case 59:
                v = bindType59(position, convertView, parent);
                break;
            case 60:
                v = bindType60(position, convertView, parent);
                break;
            case 61:
                v = bindType61(position, convertView, parent);
                break;
            case 62:
                v = bindType62(position, convertView, parent);
                break;
            case 63:
                v = bindType63(position, convertView, parent);
                break;
            case 64:
                v = bindType64(position, convertView, parent);
                break;
            case 65:
                v = bindType65(position, convertView, parent);
                break;
            case 66:
                v = bindType66(position, convertView, parent);
                break;
            case 67:
                v = bindType67(position, convertView, parent);
                break;
            case 68:
                v = bindType68(position, convertView, parent);
                break;
            case 69:
                v = bindType69(position, convertView, parent);
                break;
            case 70:
                v = bindType70(position, convertView, parent);
                break;
            case 71:
                v = bindType71(position, convertView, parent);
                break;
            case 72:
                v = bindType72(position, convertView, parent);
                break;
            case 73:
                v = bindType73(position, convertView, parent);
                break;
            case 74:
                v = bindType74(position, convertView, parent);
                break;
            case 75:
                v = bindType75(position, convertView, parent);
                break;
            case 76:
                v = bindType76(position, convertView, parent);
                break;
            case 77:
                v = bindType77(position, convertView, parent);
                break;
            case 78:
                v = bindType78(position, convertView, parent);
                break;
            case 79:
                v = bindType79(position, convertView, parent);
                break;
            case 80:
                v = bindType80(position, convertView, parent);
                break;
            case 81:
                v = bindType81(position, convertView, parent);
                break;
            case 82:
                v = bindType82(position, convertView, parent);
                break;
            case 83:
                v = bindType83(position, convertView, parent);
                break;
            case 84:
                v = bindType84(position, convertView, parent);
                break;
            case 85:
                v = bindType85(position, convertView, parent);
                break;
            case 86:
                v = bindType86(position, convertView, parent);
                break;
            case 87:
                v = bindType87(position, convertView, parent);
                break;
            case 88:
                v = bindType88(position, convertView, parent);
                break;
            case 89:
                v = bindType89(position, convertView, parent);
                break;
            case 90:
                v = bindType90(position, convertView, parent);
                break;
            case 91:
                v = bindType91(position, convertView, parent);
                break;
            case 92:
                v = bindType92(position, convertView, parent);
                break;
            case 93:
                v = bindType93(position, convertView, parent);
                break;
            case 94:
                v = bindType94(position, convertView, parent);
                break;
            case 95:
                v = bindType95(position, convertView, parent);
                break;
            case 96:
                v = bindType96(position, convertView, parent);
                break;
            case 97:
                v = bindType97(position, convertView, parent);
                break;
            case 98:
                v = bindType98(position, convertView, parent);
                break;
            case 99:
                v = bindType99(position, convertView, parent);
                break;
            case 100:
                v = bindType100(position, convertView, parent);
                break;
            case 101:
                v = bindType101(position, convertView, parent);
                break;
            case 102:
                v = bindType102(position, convertView, parent);
                break;
            case 103:
                v = bindType103(position, convertView, parent);
                break;
            case 104:
                v = bindType104(position, convertView, parent);
                break;
            case 105:
                v = bindType105(position, convertView, parent);
                break;
            case 106:
                v = bindType106(position, convertView, parent);
                break;
            case 107:
                v = bindType107(position, convertView, parent);
                break;
            case 108:
                v = bindType108(position, convertView, parent);
                break;
            case 109:
                v = bindType109(position, convertView, parent);
                break;
            case 110:
                v = bindType110(position, convertView, parent);
                break;
            case 111:
                v = bindType111(position, convertView, parent);
                break;
            case 112:
                v = bindType112(position, convertView, parent);
                break;
            case 113:
                v = bindType113(position, convertView, parent);
                break;
            case 114:
                v = bindType114(position, convertView, parent);
                break;
            case 115:
                v = bindType115(position, convertView, parent);
                break;
            case 116:
                v = bindType116(position, convertView, parent);
                break;
            case 117:
                v = bindType117(position, convertView, parent);
                break;
            case 118:
                v = bindType118(position, convertView, parent);
                break;
            case 119:
                v = bindType119(position, convertView, parent);
                break;
            case 120:
                v = bindType120(position, convertView, parent);
                break;
            case 121:
                v = bindType121(position, convertView, parent);
                break;
            case 122:
                v = bindType122(position, convertView, parent);
                break;
            case 123:
                v = bindType123(position, convertView, parent);
                break;
            case 124:
                v = bindButtonRow(position, convertView, parent);
                break;
            default:
                // Reached for type 125, which covers every null entry, and for any key the cases
                // above do not list.
                v = bindEmptyRow(position, convertView, parent);
                break;
        }

        return v;
    }

    private View bindType0(int position, View convertView, ViewGroup parent) {

        // Wrappers that only pass the key choose a row family: bindTextRow, bindHeaderRow,
        // bindIconRow, bindRow for a detail row that never shows the edit icon, or bindDetailRow
        // with the icon allowed. The key is passed on so the label and the fallback value are
        // looked up for this field.
        return bindTextRow(position, convertView, parent, 0);
    }

    private View bindType1(int position, View convertView, ViewGroup parent) {

        return bindIconRow(position, convertView, parent, 1);
    }

    private View bindType2(int position, View convertView, ViewGroup parent) {

        // EditText runs the filters in array order. LengthFilter(20) caps the text at 20
        // characters, then LengthLimitFilter and a CharacterFilter built from the six listed
        // characters see what is left. The visible-password variation without suggestions shows
        // the text as typed and keeps the keyboard from offering completions.
        return bindEditRow(position, convertView, parent, 2,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                new InputFilter[]{new InputFilter.LengthFilter(20), new LengthLimitFilter(),
                        new CharacterFilter(new char[]{'.', '@', '+', '_', '(', ')'})});
    }

    private View bindType3(int position, View convertView, ViewGroup parent) {

        return bindHeaderRow(position, convertView, parent, 3);
    }

    private View bindType4(int position, View convertView, ViewGroup parent) {

        // The password variation masks the typed characters. Keys 4 and 5 use identical settings
        // with a 20-character cap.
        return bindEditRow(position, convertView, parent, 4,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                new InputFilter[]{new InputFilter.LengthFilter(20), new LengthLimitFilter()});
    }

    private View bindType5(int position, View convertView, ViewGroup parent) {

        return bindEditRow(position, convertView, parent, 5,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                new InputFilter[]{new InputFilter.LengthFilter(20), new LengthLimitFilter()});
    }

    private View bindType6(int position, View convertView, ViewGroup parent) {

        return bindHeaderRow(position, convertView, parent, 6);
    }

    private View bindType7(int position, View convertView, ViewGroup parent) {

        // Key 7 shows a read-only label and value through bindRow, so it never shows the edit
        // icon.
        return bindRow(position, convertView, parent, 7);
    }

    private View bindType8(int position, View convertView, ViewGroup parent) {

        // With no LengthFilter here, only LengthLimitFilter and CharacterFilter(false) limit this
        // input.
        return bindEditRow(position, convertView, parent, 8,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                new InputFilter[]{new LengthLimitFilter(), new CharacterFilter(false)});
    }

    private View bindType9(int position, View convertView, ViewGroup parent) {

        return bindHeaderRow(position, convertView, parent, 9);
    }

    /**
     * Bind the photo row, showing the session photo once decoded and scaled.
     */
    private View bindPhotoRow(int position, View convertView, ViewGroup parent) {

        // Stays null unless both decoding and circle cropping succeed during this call.
        Bitmap scaledBitmap = null;
        ImageViewHolder holder = null;
        View rowView = convertView;

        // On first use of this view type, the layout is inflated and the photo and icon views are
        // cached in a holder stored as the row tag. A recycled row reads that holder back instead
        // of searching the view tree again.
        if (rowView == null) {
            holder = new ImageViewHolder();

            rowView = inflater.inflate(LayoutRes.ROW_PHOTO, parent, false);

            holder.photo = (ImageView) rowView.findViewById(ViewIds.PHOTO);
            holder.icon = (ImageView) rowView.findViewById(ViewIds.ICON);

            rowView.setTag(holder);

        } else {
            holder = (ImageViewHolder) rowView.getTag();
        }


        if (holder.photo != null) {

            holder.photo.setTag(Integer.valueOf(position));

            // The photo is decoded only while the cache is empty and the session holds a non-empty
            // byte array. Once a bitmap is cached, later binds reuse it and never read the session
            // bytes again.
            if (placeholderBitmap == null && RegistrationSession.getInstance().getPhotoBytes() != null
                    && RegistrationSession.getInstance().getPhotoBytes().length > 0) {

                try {
                    // decodeByteArray returns null for bytes it cannot decode. The decoded bitmap
                    // is then cropped into a circle using the radius from AppSettings.
                    scaledBitmap = BitmapUtils.createCircleBitmap(
                            BitmapFactory.decodeByteArray(RegistrationSession.getInstance().getPhotoBytes(), 0,
                                    RegistrationSession.getInstance().getPhotoBytes().length),
                            AppSettings.getInstance().getRadius(), 0, 100, 100, true);

                } catch (Exception e) {
                    // Any failure is printed and swallowed, leaving scaledBitmap null so the rest
                    // of the row still binds.
                    e.printStackTrace();
                }

                // Storing null here keeps the cache empty, so the next bind tries again. For
                // example, if the session bytes are set after the first bind, the second bind
                // decodes them.
                placeholderBitmap = scaledBitmap;
            }

            // When nothing is cached this passes null, which clears the image view.
            holder.photo.setImageBitmap(placeholderBitmap);

        }


        // The divider is looked up by id on each bind because the holder does not cache it.
        if (rowView.findViewById(ViewIds.DIVIDER) != null) {
            rowView.findViewById(ViewIds.DIVIDER).setBackgroundColor(tintColor);
        }


        return rowView;
    }

    /**
     * Circular session photo shared by every photo row. bindPhotoRow fills it the first time a
     * decode succeeds.
     */
    private Bitmap placeholderBitmap = null;

    private View bindType11(int position, View convertView, ViewGroup parent) {

        return bindTextRow(position, convertView, parent, 11);
    }

    private View bindType12(int position, View convertView, ViewGroup parent) {

        return bindEditRow(position, convertView, parent, 12,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                new InputFilter[]{new LengthLimitFilter()});
    }

    private View bindType13(int position, View convertView, ViewGroup parent) {

        // Keys 12, 13, 14, 32 to 35, 41, 51 and 52 share this setup: visible text, no suggestions
        // and LengthLimitFilter alone.
        return bindEditRow(position, convertView, parent, 13,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                new InputFilter[]{new LengthLimitFilter()});
    }

    private View bindType14(int position, View convertView, ViewGroup parent) {

        return bindEditRow(position, convertView, parent, 14,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                new InputFilter[]{new LengthLimitFilter()});
    }

    private View bindType15(int position, View convertView, ViewGroup parent) {

        return bindTextRow(position, convertView, parent, 15);
    }

    private View bindType16(int position, View convertView, ViewGroup parent) {

        // A numeric keyboard with masked digits, capped at 9 characters; key 18 uses exactly the
        // same settings.
        return bindEditRow(position, convertView, parent, 16,
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                new InputFilter[]{new InputFilter.LengthFilter(9), new LengthLimitFilter()});
    }

    private View bindType17(int position, View convertView, ViewGroup parent) {

        return bindHeaderRow(position, convertView, parent, 17);
    }

    private View bindType18(int position, View convertView, ViewGroup parent) {

        return bindEditRow(position, convertView, parent, 18,
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                new InputFilter[]{new InputFilter.LengthFilter(9), new LengthLimitFilter()});
    }

    private View bindType19(int position, View convertView, ViewGroup parent) {

        return bindHeaderRow(position, convertView, parent, 19);
    }

    private View bindType20(int position, View convertView, ViewGroup parent) {

        return bindTextRow(position, convertView, parent, 20);
    }

    private View bindType21(int position, View convertView, ViewGroup parent) {

        // A numeric keyboard with an 11-character cap ahead of LengthLimitFilter.
        return bindEditRow(position, convertView, parent, 21,
                InputType.TYPE_CLASS_NUMBER,
                new InputFilter[]{new InputFilter.LengthFilter(11), new LengthLimitFilter()});
    }

    private View bindType22(int position, View convertView, ViewGroup parent) {

        // A phone keyboard capped at 4 characters. Key 25 repeats this, while key 24 uses the same
        // keyboard with no fixed cap.
        return bindEditRow(position, convertView, parent, 22,
                InputType.TYPE_CLASS_PHONE,
                new InputFilter[]{new InputFilter.LengthFilter(4), new LengthLimitFilter()});
    }

    private View bindType23(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 23);
    }

    private View bindType24(int position, View convertView, ViewGroup parent) {

        return bindEditRow(position, convertView, parent, 24,
                InputType.TYPE_CLASS_PHONE,
                new InputFilter[]{new LengthLimitFilter()});
    }

    private View bindType25(int position, View convertView, ViewGroup parent) {

        return bindEditRow(position, convertView, parent, 25,
                InputType.TYPE_CLASS_PHONE,
                new InputFilter[]{new InputFilter.LengthFilter(4), new LengthLimitFilter()});
    }

    private View bindType26(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 26);
    }

    private View bindType27(int position, View convertView, ViewGroup parent) {

        return bindEditRow(position, convertView, parent, 27,
                InputType.TYPE_CLASS_NUMBER,
                new InputFilter[]{new LengthLimitFilter()});
    }

    private View bindType28(int position, View convertView, ViewGroup parent) {

        return bindHeaderRow(position, convertView, parent, 28);
    }

    private View bindType29(int position, View convertView, ViewGroup parent) {

        return bindEditRow(position, convertView, parent, 29,
                InputType.TYPE_CLASS_NUMBER,
                new InputFilter[]{new LengthLimitFilter()});
    }

    private View bindType30(int position, View convertView, ViewGroup parent) {

        return bindTextRow(position, convertView, parent, 30);
    }

    private View bindType31(int position, View convertView, ViewGroup parent) {

        return bindHeaderRow(position, convertView, parent, 31);
    }

    private View bindType32(int position, View convertView, ViewGroup parent) {

        return bindEditRow(position, convertView, parent, 32,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                new InputFilter[]{new LengthLimitFilter()});
    }

    private View bindType33(int position, View convertView, ViewGroup parent) {

        return bindEditRow(position, convertView, parent, 33,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                new InputFilter[]{new LengthLimitFilter()});
    }

    private View bindType34(int position, View convertView, ViewGroup parent) {

        return bindEditRow(position, convertView, parent, 34,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                new InputFilter[]{new LengthLimitFilter()});
    }

    private View bindType35(int position, View convertView, ViewGroup parent) {

        return bindEditRow(position, convertView, parent, 35,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                new InputFilter[]{new LengthLimitFilter()});
    }

    private View bindType36(int position, View convertView, ViewGroup parent) {

        return bindTextRow(position, convertView, parent, 36);
    }

    private View bindType37(int position, View convertView, ViewGroup parent) {

        // Detail wrappers that pass true let the edit icon appear when the entry holds a non-blank
        // value. Keys 37, 40, 43 to 48 and 53 to 57 do this.
        return bindDetailRow(position, convertView, parent, 37, true);
    }

    private View bindType38(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 38);
    }

    private View bindType39(int position, View convertView, ViewGroup parent) {

        return bindTextRow(position, convertView, parent, 39);
    }

    private View bindType40(int position, View convertView, ViewGroup parent) {

        return bindDetailRow(position, convertView, parent, 40, true);
    }

    private View bindType41(int position, View convertView, ViewGroup parent) {

        return bindEditRow(position, convertView, parent, 41,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                new InputFilter[]{new LengthLimitFilter()});
    }

    private View bindType42(int position, View convertView, ViewGroup parent) {

        return bindEditRow(position, convertView, parent, 42,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                new InputFilter[]{new LengthLimitFilter()});
    }

    private View bindType43(int position, View convertView, ViewGroup parent) {

        return bindDetailRow(position, convertView, parent, 43, true);
    }

    private View bindType44(int position, View convertView, ViewGroup parent) {

        return bindDetailRow(position, convertView, parent, 44, true);
    }

    private View bindType45(int position, View convertView, ViewGroup parent) {

        return bindDetailRow(position, convertView, parent, 45, true);
    }

    private View bindType46(int position, View convertView, ViewGroup parent) {

        return bindDetailRow(position, convertView, parent, 46, true);
    }

    private View bindType47(int position, View convertView, ViewGroup parent) {

        return bindDetailRow(position, convertView, parent, 47, true);
    }

    private View bindType48(int position, View convertView, ViewGroup parent) {

        return bindDetailRow(position, convertView, parent, 48, true);
    }

    private View bindType50(int position, View convertView, ViewGroup parent) {

        return bindTextRow(position, convertView, parent, 50);
    }

    private View bindType51(int position, View convertView, ViewGroup parent) {

        return bindEditRow(position, convertView, parent, 51,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                new InputFilter[]{new LengthLimitFilter()});
    }

    private View bindType52(int position, View convertView, ViewGroup parent) {

        return bindEditRow(position, convertView, parent, 52,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                new InputFilter[]{new LengthLimitFilter()});
    }

    private View bindType53(int position, View convertView, ViewGroup parent) {

        return bindDetailRow(position, convertView, parent, 53, true);
    }

    private View bindType54(int position, View convertView, ViewGroup parent) {

        return bindDetailRow(position, convertView, parent, 54, true);
    }

    private View bindType55(int position, View convertView, ViewGroup parent) {

        return bindDetailRow(position, convertView, parent, 55, true);
    }

    private View bindType56(int position, View convertView, ViewGroup parent) {

        return bindDetailRow(position, convertView, parent, 56, true);
    }

    private View bindType57(int position, View convertView, ViewGroup parent) {

        return bindDetailRow(position, convertView, parent, 57, true);
    }

    private View bindType58(int position, View convertView, ViewGroup parent) {

        // A null filter array makes bindEditRow skip setFilters, so this input keeps the filters
        // its layout defines.
        return bindEditRow(position, convertView, parent, 58,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, null);
    }

    private View bindType59(int position, View convertView, ViewGroup parent) {

        return bindTextRow(position, convertView, parent, 59);
    }

    private View bindType60(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 60);
    }

    private View bindType61(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 61);
    }

    private View bindType62(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 62);
    }

    private View bindType63(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 63);
    }

    private View bindType64(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 64);
    }

    private View bindType65(int position, View convertView, ViewGroup parent) {

        return bindTextRow(position, convertView, parent, 65);
    }

    private View bindType66(int position, View convertView, ViewGroup parent) {

        return bindHeaderRow(position, convertView, parent, 66);
    }

    private View bindType67(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 67);
    }

    private View bindType68(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 68);
    }

    private View bindType69(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 69);
    }

    private View bindType70(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 70);
    }

    private View bindType71(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 71);
    }

    private View bindType72(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 72);
    }

    private View bindType73(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 73);
    }

    private View bindType74(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 74);
    }

    private View bindType75(int position, View convertView, ViewGroup parent) {

        return bindTextRow(position, convertView, parent, 75);
    }

    private View bindType76(int position, View convertView, ViewGroup parent) {

        return bindHeaderRow(position, convertView, parent, 76);
    }

    private View bindType77(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 77);
    }

    private View bindType78(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 78);
    }

    private View bindType79(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 79);
    }

    private View bindType80(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 80);
    }

    private View bindType81(int position, View convertView, ViewGroup parent) {

        return bindTextRow(position, convertView, parent, 81);
    }

    private View bindType82(int position, View convertView, ViewGroup parent) {

        return bindHeaderRow(position, convertView, parent, 82);
    }

    private View bindType83(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 83);
    }

    private View bindType84(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 84);
    }

    private View bindType85(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 85);
    }

    private View bindType86(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 86);
    }

    private View bindType87(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 87);
    }

    private View bindType88(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 88);
    }

    private View bindType89(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 89);
    }

    private View bindType90(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 90);
    }

    private View bindType91(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 91);
    }

    private View bindType92(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 92);
    }

    private View bindType93(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 93);
    }

    private View bindType94(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 94);
    }

    private View bindType95(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 95);
    }

    private View bindType96(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 96);
    }

    private View bindType97(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 97);
    }

    private View bindType98(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 98);
    }

    private View bindType99(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 99);
    }

    private View bindType100(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 100);
    }

    private View bindType101(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 101);
    }

    private View bindType102(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 102);
    }

    private View bindType103(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 103);
    }

    private View bindType104(int position, View convertView, ViewGroup parent) {

        return bindIconRow(position, convertView, parent, 104);
    }

    private View bindType105(int position, View convertView, ViewGroup parent) {

        return bindTextRow(position, convertView, parent, 105);
    }

    private View bindType106(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 106);
    }

    private View bindType107(int position, View convertView, ViewGroup parent) {

        // Same keyboard setup as key 8, but the CharacterFilter is built with true instead of
        // false.
        return bindEditRow(position, convertView, parent, 107,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
                new InputFilter[]{new LengthLimitFilter(), new CharacterFilter(true)});
    }

    private View bindType108(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 108);
    }

    private View bindType109(int position, View convertView, ViewGroup parent) {

        return bindTextRow(position, convertView, parent, 109);
    }

    private View bindType110(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 110);
    }

    private View bindType111(int position, View convertView, ViewGroup parent) {

        return bindIconRow(position, convertView, parent, 111);
    }

    private View bindType112(int position, View convertView, ViewGroup parent) {

        return bindTextRow(position, convertView, parent, 112);
    }

    private View bindType113(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 113);
    }

    private View bindType114(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 114);
    }

    private View bindType115(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 115);
    }

    private View bindType116(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 116);
    }

    private View bindType117(int position, View convertView, ViewGroup parent) {

        return bindTextRow(position, convertView, parent, 117);
    }

    private View bindType118(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 118);
    }

    private View bindType119(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 119);
    }

    private View bindType120(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 120);
    }

    private View bindType121(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 121);
    }

    private View bindType122(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 122);
    }

    private View bindType123(int position, View convertView, ViewGroup parent) {

        return bindRow(position, convertView, parent, 123);
    }

    private View bindRow(int position, View convertView, ViewGroup parent, int key) {

        return bindDetailRow(position, convertView, parent, key, false);
    }


    /**
     * Bind a button row; clicks are passed to the completion listener.
     */
    private View bindButtonRow(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        View rowView = convertView;

        if (rowView == null) {
            // An EditTextHolder is created although only its label is used. The recycled tag is
            // cast back to the same class, so the creation and the cast must change together.
            holder = new EditTextHolder();

            rowView = inflater.inflate(LayoutRes.ROW_BUTTON, parent, false);

            holder.label = (TextView) rowView.findViewById(ViewIds.LABEL);

            rowView.setTag(holder);

        } else {
            holder = (EditTextHolder) rowView.getTag();
        }


        if (holder.label != null) {

            holder.label.setTag(Integer.valueOf(position));

            // Action on click
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The click passes no row or position data; the listener only learns that the
                    // button was pressed. Each bind sets a fresh click listener, which replaces
                    // the previous one on the label.
                    if (itemClickListener != null) {
                        itemClickListener.onComplete();
                    }
                }
            });

        }

        return rowView;
    }

    /**
     * Bind a static text inactive row with a footer area.
     */
    private View bindEmptyRow(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        View rowView = convertView;

        if (rowView == null) {
            holder = new ViewHolder();

            rowView = inflater.inflate(LayoutRes.ROW_EMPTY, parent, false);

            holder.label = (TextView) rowView.findViewById(ViewIds.EMPTY_TEXT);
            rowView.setTag(holder);

        } else {
            holder = (ViewHolder) rowView.getTag();
        }


        if (holder.label != null) {

            // The message is set and the label is then made INVISIBLE rather than GONE, so it
            // keeps its layout space while showing nothing.
            holder.label.setText(AppUtils.getString2(context, StringIds.EMPTY_MESSAGE));

            holder.label.setTag(Integer.valueOf(position));

            // Hide the text label
            holder.label.setVisibility(View.INVISIBLE);

        }


        // Display the footer bar.
        if (rowView.findViewById(ViewIds.FOOTER) != null) {

            // The footer is tinted with tintColor and forced visible on every bind, whatever state
            // a recycled row had.
            rowView.findViewById(ViewIds.FOOTER).setBackgroundColor(tintColor);
            rowView.findViewById(ViewIds.FOOTER).setVisibility(View.VISIBLE);
        }


        return rowView;
    }

    /**
     * Bind a text row that has a checkbox
     */
    private View bindCheckBoxRow(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        View rowView = convertView;

        if (rowView == null) {
            // Key 49 is the only key routed here, so recycled rows always come from this same
            // layout.
            holder = new TextViewHolder();

            rowView = inflater.inflate(LayoutRes.ROW_CHECKBOX, parent, false);

            holder.label = (TextView) rowView.findViewById(ViewIds.LABEL);

            rowView.setTag(holder);

        } else {
            holder = (TextViewHolder) rowView.getTag();
        }


        if (holder.label != null) {

            // Key 49 is fixed here instead of being passed in. The label is built with true as the
            // third FormLabels argument and parsed as HTML.
            holder.label.setText(Html.fromHtml(
                    FormLabels.buildLabel(context, 49, true,
                            items.get(position).isRegFieldRequired())));

        }

        // Display the footer bar.
        if (rowView.findViewById(ViewIds.DIVIDER) != null) {

            // The divider is only recolored; its visibility is not tied to the displayed flag as
            // it is on other rows.
            rowView.findViewById(ViewIds.DIVIDER).setBackgroundColor(tintColor);
        }

        if (rowView.findViewById(ViewIds.CHECKBOX) != null) {

            CheckBox checkBox = (CheckBox) rowView.findViewById(ViewIds.CHECKBOX);

            // The box is checked only when the trimmed entry value equals "true" exactly: " true "
            // checks it, while "True" or null leave it unchecked. setYesNoValues writes "true" or
            // "false" into this entry.
            checkBox.setChecked((items.get(position).getValue() != null && "true".equals(items.get(position).getValue().trim())) ? true : false);

            // Setting a listener replaces any earlier one on a recycled checkbox. The new listener
            // reports to changeListener under key 49 and writes neither the entry value nor the
            // values map.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                    AppLogger.getInstance().info("QRA", "onCheckedChanged --- START, onRegPreferenceChanged next, isChecked:" + isChecked);

                    if (changeListener != null) {

                        changeListener.setFlag(49, isChecked);
                    }


                }
            });

        }


        return rowView;
    }

    /**
     * Bind an icon display row
     */
    private View bindIconRow(int position, View convertView, ViewGroup parent, int key) {

        ViewHolder holder = null;
        View rowView = convertView;

        if (rowView == null) {
            holder = new TextViewHolder();

            rowView = inflater.inflate(LayoutRes.ROW_ICON, parent, false);

            holder.label = (TextView) rowView.findViewById(ViewIds.LABEL);

            rowView.setTag(holder);

        } else {
            holder = (TextViewHolder) rowView.getTag();
        }


        if (holder.label != null) {

            holder.label.setTag(Integer.valueOf(position));

            // Key 111 prefers the plain text stored in values under 111, set without HTML parsing.
            // When that text is empty, or for any other key, the label is built by FormLabels with
            // false as the third argument and parsed as HTML.
            if (key == 111) {

                String welcomeText = values.get(111, "");

                if (!"".equals(welcomeText)) {

                    holder.label.setText(welcomeText);

                } else {

                    holder.label.setText(Html.fromHtml(
                            FormLabels.buildLabel(context, key, false,
                                    items.get(position).isRegFieldRequired())));
                }

            } else {

                holder.label.setText(Html.fromHtml(
                        FormLabels.buildLabel(context, key, false,
                                items.get(position).isRegFieldRequired())));
            }


            // Icon-row labels take the tint color instead of the color defined in the layout.
            holder.label.setTextColor(tintColor);

            // A hidden entry turns the label, action icon and divider GONE, so none of them takes
            // space in the list.
            holder.label.setVisibility(items.get(position).isRegFieldDisplayed() ? View.VISIBLE : View.GONE);

        }


        // Display icon
        if (rowView.findViewById(ViewIds.ACTION_ICON) != null && rowView.findViewById(ViewIds.ACTION_ICON) instanceof ImageView) {

            ImageView actionIcon = (ImageView) rowView.findViewById(ViewIds.ACTION_ICON);

            // The action icon drawable is rebuilt from DrawableIds.ACTION_ICON and tintColor on
            // each bind. The instanceof check skips layouts where that id is not an ImageView.
            ViewUtils.setBackgroundSafe(actionIcon, ViewUtils.createScaledDrawable(context,
                    DrawableIds.ACTION_ICON, tintColor, 1, 0, true));
            actionIcon.setVisibility(items.get(position).isRegFieldDisplayed() ? View.VISIBLE : View.GONE);
        }

        // Display the footer bar.
        if (rowView.findViewById(ViewIds.DIVIDER) != null) {

            rowView.findViewById(ViewIds.DIVIDER).setBackgroundColor(tintColor);
            rowView.findViewById(ViewIds.DIVIDER).setVisibility((items.get(position).isRegFieldDisplayed()) ? View.VISIBLE : View.GONE);
        }


        return rowView;
    }

    /**
     * Bind a static text row
     */
    private View bindTextRow(int position, View convertView, ViewGroup parent, int key) {

        ViewHolder holder = null;
        View rowView = convertView;

        if (rowView == null) {


            holder = new TextViewHolder();

            rowView = inflater.inflate(LayoutRes.ROW_TEXT, parent, false);

            holder.label = (TextView) rowView.findViewById(ViewIds.LABEL);

            rowView.setTag(holder);


        } else {
            holder = (TextViewHolder) rowView.getTag();
        }

        // Populate the content.
        if (holder.label != null) {

            holder.label.setTag(Integer.valueOf(position));

            // Unlike the other binders, this sets the label as raw text without Html.fromHtml,
            // with false as the third FormLabels argument.
            holder.label.setText(FormLabels.buildLabel(context, key, false,
                    items.get(position).isRegFieldRequired()));

            holder.label.setVisibility(items.get(position).isRegFieldDisplayed() ? View.VISIBLE : View.GONE);

        }

        if (rowView.findViewById(ViewIds.DIVIDER) != null) {

            // The divider follows the displayed flag but is not recolored, so it keeps the color
            // from its layout.
            rowView.findViewById(ViewIds.DIVIDER).setVisibility(items.get(position).isRegFieldDisplayed() ? View.VISIBLE : View.GONE);
        }

        return rowView;
    }

    /**
     * Bind a header row
     */
    private View bindHeaderRow(int position, View convertView, ViewGroup parent, int key) {

        ViewHolder holder = null;
        View rowView = convertView;

        if (rowView == null) {
            holder = new TextViewHolder();

            rowView = inflater.inflate(LayoutRes.ROW_HEADER, parent, false);

            holder.label = (TextView) rowView.findViewById(ViewIds.LABEL);

            rowView.setTag(holder);

        } else {
            holder = (TextViewHolder) rowView.getTag();
        }


        if (holder.label != null) {

            holder.label.setTag(Integer.valueOf(position));

            holder.label.setText(Html.fromHtml(
                    FormLabels.buildLabel(context, key, true,
                            items.get(position).isRegFieldRequired())));

            // The header text color is resolved from ColorRes.HEADER_TEXT on every bind rather
            // than cached.
            holder.label.setTextColor(ViewUtils.getColorSafe(context, ColorRes.HEADER_TEXT));

            holder.label.setVisibility(items.get(position).isRegFieldDisplayed() ? View.VISIBLE : View.GONE);

        }

        // Display the footer bar.
        if (rowView.findViewById(ViewIds.DIVIDER) != null) {

            rowView.findViewById(ViewIds.DIVIDER).setBackgroundColor(tintColor);

            // The divider shows for key 19, for an entry whose own key is 1, or for any displayed
            // entry. Otherwise it is INVISIBLE rather than GONE, so it still keeps its space under
            // a hidden header.
            boolean showDivider = (key == 19 || items.get(position).getKey() == 1
                    || items.get(position).isRegFieldDisplayed());

            rowView.findViewById(ViewIds.DIVIDER).setVisibility(showDivider ? View.VISIBLE : View.INVISIBLE);
        }


        return rowView;
    }


    /**
     * Bind a text editing row
     */
    private View bindEditRow(int position, View convertView, ViewGroup parent, int key, int inputType, InputFilter[] lengthFilter) {

        EditTextHolder holder = null;
        View rowView = convertView;

        if (rowView == null) {
            holder = new EditTextHolder();

            rowView = inflater.inflate(LayoutRes.ROW_EDIT, parent, false);

            holder.label = (TextView) rowView.findViewById(ViewIds.LABEL);
            holder.input = (EditText) rowView.findViewById(ViewIds.INPUT);


            holder.icon = (ImageView) rowView.findViewById(ViewIds.ICON);

            rowView.setTag(holder);

        } else {

            holder = (EditTextHolder) rowView.getTag();
        }


        if (holder.label != null) {

            // Edit labels are built with true as the third FormLabels argument and parsed as HTML,
            // the same as header and detail labels.
            holder.label.setText(Html.fromHtml(
                    FormLabels.buildLabel(context, key, true,
                            items.get(position).isRegFieldRequired())));

            holder.label.setVisibility(items.get(position).isRegFieldDisplayed() ? View.VISIBLE : View.GONE);

        }


        // Normalizes the entry value: text with at least one non-blank character is kept as is,
        // while null or whitespace becomes "". hasText is therefore true exactly when the entry
        // holds non-blank text.
        String text = (items.get(position).getValue() != null && !"".equals(items.get(position).getValue().trim())) ? items.get(position).getValue() : "";

        boolean hasText = (text != null && !"".equals(text.trim()));


        if (holder.input != null) {

            // Apply input filters
            if (lengthFilter != null) {
                // Filters are applied before setText, so text the adapter puts into the field
                // passes through them as well as typed input.
                holder.input.setFilters(lengthFilter);
            }

            // -1 means leave the input type unchanged; every wrapper in this class passes a real
            // type.
            if (inputType != -1) {
                holder.input.setInputType(inputType);
            }

            // Prefer the item's own value, else the stored one.
            if (hasText) {

                // The untrimmed entry value is shown, so " abc " keeps its surrounding spaces.
                holder.input.setText(items.get(position).getValue());

            } else {

                // This fallback for a blank entry is the text stored in values under this key, or
                // "" when values is null or has no such key.
                String defaultText = (values != null) ? values.get(key, "") : "";

                holder.input.setText(defaultText);

                // The fallback is copied into the entry, so after the bind both hold the same
                // text. For example, a blank key 12 entry with values.get(12) equal to "x" ends
                // the bind with entry value "x", and later binds take the hasText branch.
                items.get(position).setValue(defaultText);
            }

            // Typed text goes only into values, never into the FieldEntry. Callers that need what
            // the user typed must read it through getValues.
            holder.input.addTextChangedListener(new IndexedTextWatcher(key) {

                @Override
                public void afterTextChanged(Editable s) {

                    if (values != null) {
                        values.put(index, s.toString());
                    }
                }
            });

        }



        // Display icon
        if (holder.icon != null) {

            // The drawable is built whenever icons are enabled, even for an empty row; the
            // visibility line below decides whether it shows.
            Drawable drawable = (showIcons) ? ViewUtils.createScaledDrawable(context, DrawableIds.EDIT_ICON, tintColor, 1, 0, true) : null;

            ViewUtils.setBackgroundSafe(holder.icon, drawable);

            // The edit icon shows only when icons are enabled and the entry value was non-blank at
            // bind time. Typing does not change it until the row is bound again.
            holder.icon.setVisibility((hasText && showIcons) ? View.VISIBLE : View.GONE);
        }



        if (rowView.findViewById(ViewIds.HINT) != null) {
            // The hint view follows the same displayed flag as the label and the divider, so a
            // hidden field leaves no hint behind.
            rowView.findViewById(ViewIds.HINT).setVisibility(items.get(position).isRegFieldDisplayed() ? View.VISIBLE : View.GONE);
        }

        // Display the footer bar.
        if (rowView.findViewById(ViewIds.DIVIDER) != null) {

            rowView.findViewById(ViewIds.DIVIDER).setBackgroundColor(tintColor);
            // After the divider, the row background is set from isRowEnabled: SELECTED_BACKGROUND
            // when it returns true, DEFAULT_BACKGROUND otherwise.
            rowView.findViewById(ViewIds.DIVIDER).setVisibility(items.get(position).isRegFieldDisplayed() ? View.VISIBLE : View.GONE);
        }


        // Marked when in "selection mode" a required field is empty or "None selected"
        rowView.setBackgroundColor(ViewUtils.getColorSafe(context,
                (isRowEnabled(position, key)) ? ColorRes.SELECTED_BACKGROUND : ColorRes.DEFAULT_BACKGROUND));

        return rowView;
    }

    /**
     * Bind a single item row.
     * Just label and value, no editing.
     */
    private View bindDetailRow(int position, View convertView, ViewGroup parent, int key, boolean withIconIfNonEmpty) {

        TextViewHolder holder = null;
        View rowView = convertView;

        if (rowView == null) {
            holder = new TextViewHolder();

            rowView = inflater.inflate(LayoutRes.ROW_DETAIL, parent, false);

            holder.label = (TextView) rowView.findViewById(ViewIds.LABEL);
            // Detail rows cache a separate value view and read-only text, unlike edit rows, which
            // hold an EditText.
            holder.value = (TextView) rowView.findViewById(ViewIds.VALUE);


            holder.icon = (ImageView) rowView.findViewById(ViewIds.ICON);

            rowView.setTag(holder);

        } else {
            holder = (TextViewHolder) rowView.getTag();
        }


        if (holder.label != null) {

            holder.label.setText(Html.fromHtml(
                    FormLabels.buildLabel(context, key, true,
                            items.get(position).isRegFieldRequired())));

            holder.label.setVisibility(items.get(position).isRegFieldDisplayed() ? View.VISIBLE : View.GONE);

        }


        // Same normalization as in bindEditRow; here hasText only feeds the icon visibility check.
        String text = (items.get(position).getValue() != null && !"".equals(items.get(position).getValue().trim())) ? items.get(position).getValue() : "";

        boolean hasText = (text != null && !"".equals(text.trim()));


        // Unlike bindEditRow, the fallback text from values is shown but never copied into the
        // entry, so a blank entry stays blank across binds.
        if (holder.value != null) {

            // Prefer the item's own value, else the stored one.
            holder.value.setText((items.get(position).getValue() != null && !"".equals(items.get(position).getValue().trim())) ? items.get(position).getValue() : ((values != null) ? values.get(key, "") : ""));

            // Any later change of the value text is copied into values under the watcher's index;
            // the entry itself is never updated from here.
            holder.value.addTextChangedListener(new IndexedTextWatcher(key) {

                @Override
                public void afterTextChanged(Editable s) {

                    if (values != null) {
                        values.put(index, s.toString());
                    }
                }
            });

            // Visibility is applied after the text is set, so a hidden detail row still has its
            // value view filled.
            holder.value.setVisibility(items.get(position).isRegFieldDisplayed() ? View.VISIBLE : View.GONE);
        }



        if (holder.icon != null) {

            Drawable drawable = (showIcons) ? ViewUtils.createScaledDrawable(context, DrawableIds.EDIT_ICON, tintColor, 1, 0, true) : null;

            ViewUtils.setBackgroundSafe(holder.icon, drawable);

            // The icon needs three things: icons enabled, a non-blank entry value and
            // withIconIfNonEmpty. The last is false for every key routed through bindRow.
            holder.icon.setVisibility((hasText && showIcons && withIconIfNonEmpty) ? View.VISIBLE : View.GONE);
        }



        if (rowView.findViewById(ViewIds.CONTENT) != null) {
            // Hiding the content container along with the label and value is what makes a hidden
            // entry take no space.
            rowView.findViewById(ViewIds.CONTENT).setVisibility(items.get(position).isRegFieldDisplayed() ? View.VISIBLE : View.GONE);
        }

        if (rowView.findViewById(ViewIds.DIVIDER) != null) {

            rowView.findViewById(ViewIds.DIVIDER).setBackgroundColor(tintColor);
            rowView.findViewById(ViewIds.DIVIDER).setVisibility(items.get(position).isRegFieldDisplayed() ? View.VISIBLE : View.GONE);
        }


        // Marked when in "selection mode" a required field is empty or "None selected"
        rowView.setBackgroundColor(ViewUtils.getColorSafe(context,
                (isRowEnabled(position, key)) ? ColorRes.SELECTED_BACKGROUND : ColorRes.DEFAULT_BACKGROUND));

        return rowView;
    }



    /*
     * False only in selection mode for a required field whose stored value
     * is empty or "none selected".
     */
    private boolean isRowEnabled(int position, int key) {

        // Starts true, so the row counts as enabled outside selection mode, for optional fields,
        // and whenever values is null.
        boolean result = true;

        if (selectionMode && items.get(position).isRegFieldRequired()) {

            String value = null;

            if (values != null) {
                // The check reads values by key, not the entry value. Text typed into edit rows,
                // which only reaches values, is therefore what counts here.
                value = values.get(key, "");

                // False when the stored text is blank or, after lowercasing in Locale.US and
                // trimming, equals one of the two fixed placeholder phrases. For example, "  None
                // Selected " gives false and "No" gives true. Edit and detail binders color the
                // row SELECTED_BACKGROUND on true and DEFAULT_BACKGROUND on false.
                result =

                        (value != null && !"".equals(value.trim())
                                && !"none selected".equals(value.toLowerCase(Locale.US).trim())
                                && !"ninguno seleccionado".equals(value.toLowerCase(Locale.US).trim()));
            }
        }

        return result;
    }


    /**
     * Turns the required-field check in isRowEnabled on or off. notifyDataSetChanged makes the
     * ListView rebind visible rows, so their backgrounds are recomputed right away.
     */
    public void setSelectionMode(boolean enabled) {

        selectionMode = enabled;

        notifyDataSetChanged();
    }


    /**
     * Writes val62 into every entry with key 62 and val60 into every entry with key 60, turning
     * null into "". Only the entries change, not values. Both keys are detail rows without the
     * icon, and they show the new text once rebound.
     */
    public void setValuesForTypes60And62(String val62, String val60) {

        // A null or empty list returns at once, with no refresh.
        if (items != null && items.size() != 0) {

            for (int i = 0; i < items.size(); i++) {

                if (items.get(i) != null) {

                    // Every entry with a matching key is updated, so duplicate keys all get the
                    // same value.
                    switch (items.get(i).getKey()) {

                        case 62:

                            items.get(i).setValue((val62 != null) ? val62 : "");
                            break;

                        case 60:

                            items.get(i).setValue((val60 != null) ? val60 : "");
                            break;
                    }
                }
            }

            // Tells the ListView the data changed, so visible rows are bound again with the new
            // values.
            notifyDataSetChanged();
        }
    }

    /**
     * Key 106 receives val. Keys 107 and 108 are shown according to canFlag and convicted and are
     * emptied in both the entries and values.
     */
    public void clearFlaggedValues(boolean canFlag, boolean convicted, String val) {

        if (items != null && items.size() != 0) {

            for (int i = 0; i < items.size(); i++) {

                if (items.get(i) != null) {

                    switch (items.get(i).getKey()) {

                        case 106:

                            items.get(i).setValue((val != null) ? val : "");
                            break;

                        case 107:

                            // The edit row for 107 and the detail row for 108 use GONE views when
                            // hidden, so these flags collapse them completely.
                            items.get(i).setRegFieldDisplayed(canFlag);
                            items.get(i).setValue("");
                            break;

                        case 108:

                            items.get(i).setRegFieldDisplayed(convicted);
                            items.get(i).setValue("");
                            break;
                    }
                }
            }

            // Clearing values matters for 107 because bindEditRow refills a blank entry from
            // values. Without this step, the old text would come back on the next bind.
            if (values != null) {

                values.put(107, "");
                values.put(108, "");

            }

            notifyDataSetChanged();
        }
    }


    /**
     * Follows the same pattern as setValuesForTypes60And62 for keys 85 and 102, changing entries
     * only.
     */
    public void setValuesForTypes85And102(String val85, String val102) {

        if (items != null && items.size() != 0) {

            for (int i = 0; i < items.size(); i++) {

                if (items.get(i) != null) {

                    switch (items.get(i).getKey()) {

                        case 85:

                            items.get(i).setValue((val85 != null) ? val85 : "");
                            break;

                        case 102:

                            items.get(i).setValue((val102 != null) ? val102 : "");
                            break;
                    }
                }
            }

            notifyDataSetChanged();
        }
    }


    /**
     * Key 118 receives defaultText. Keys 119 to 123 are shown according to canFlag and set to
     * noneLabel in both the entries and values.
     */
    public void applyDefaultValues(boolean canFlag, String defaultText) {

        if (items != null && items.size() != 0) {

            for (int i = 0; i < items.size(); i++) {

                if (items.get(i) != null) {

                    switch (items.get(i).getKey()) {

                        case 118:

                            items.get(i).setValue((defaultText != null) ? defaultText : "");
                            break;

                        case 119:
                        case 120:
                        case 121:
                        case 122:
                        case 123:

                            items.get(i).setRegFieldDisplayed(canFlag);
                            items.get(i).setValue(noneLabel);
                            break;
                    }
                }
            }

            // Because isRowEnabled reads values, these five rows count as enabled in selection
            // mode unless noneLabel is blank or matches one of the two placeholder phrases.
            if (values != null) {

                values.put(119, noneLabel);
                values.put(120, noneLabel);
                values.put(121, noneLabel);
                values.put(122, noneLabel);
                values.put(123, noneLabel);

            }

            notifyDataSetChanged();
        }
    }


    /**
     * Key 49 receives "true" or "false" from canFlag, which bindCheckBoxRow turns into the checked
     * state. Keys 50 to 58 are shown or hidden with canFlag and emptied.
     */
    public void setYesNoValues(boolean canFlag) {

        if (items != null && items.size() != 0) {

            for (int i = 0; i < items.size(); i++) {

                if (items.get(i) != null) {

                    switch (items.get(i).getKey()) {

                        case 49:
                            items.get(i).setValue(canFlag ? "true" : "false");
                            break;

                        case 50:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                        case 55:
                        case 56:
                        case 57:
                        case 58:

                            items.get(i).setRegFieldDisplayed(canFlag);
                            items.get(i).setValue("");
                            break;
                    }
                }
            }

            // values is cleared for keys 51 to 58 but not for 50. Key 50 is a text row that never
            // reads values.
            if (values != null) {

                values.put(51, "");
                values.put(52, "");
                values.put(58, "");
                values.put(57, "");
                values.put(55, "");
                values.put(53, "");
                values.put(56, "");
                values.put(54, "");

            }

            notifyDataSetChanged();
        }
    }

    /**
     * Writes val into every entry whose key matches, then adjusts the display and contents of
     * several dependent key groups from up to three optional flags.
     */
    public void applyValueToType(String val, int key, boolean... flags) {

        if (items != null && items.size() != 0) {

            // Missing flags count as false. applyValueToType("x", 66) hides and clears key 66,
            // keys 73 and 74 and every group below. Passing true, true, false shows each listed
            // group except 84 to 89.
            boolean canFlagSection = (flags != null && flags.length > 0 && flags[0]) ? true : false;
            boolean canFlagField = (flags != null && flags.length > 1 && flags[1]) ? true : false;
            boolean checkPolitical = (flags != null && flags.length > 2 && flags[2]) ? true : false;
            // When the target key is 83, the values for 84 to 89 are also reset and 102 is set to
            // "No" further down.
            boolean isPolitical = (key == 83);

            for (int i = 0; i < items.size(); i++) {

                if (items.get(i) != null) {

                    // This runs before the switch, so a key that belongs to a group below can have
                    // the value just written overwritten. For example, key 83 with the section or
                    // field flag false first receives val and then "".
                    if (items.get(i).getKey() == key) {

                        items.get(i).setValue((val != null) ? val : "");
                    }

                    switch (items.get(i).getKey()) {

                        case 66:
                        case 73:
                        case 74:

                            // This group depends only on the section flag and is emptied whenever
                            // it is hidden.
                            items.get(i).setRegFieldDisplayed(canFlagSection);
                            if (!canFlagSection) {
                                items.get(i).setValue("");
                            }
                            break;

                        case 81:
                        case 83:
                        case 90:
                        case 91:
                        case 92:
                        case 94:
                        case 95:
                        case 96:
                        case 97:
                        case 98:
                        case 99:
                        case 100:
                        case 101:
                        case 103:

                            // This group needs both the section and field flags and is emptied
                            // when either is false.
                            items.get(i).setRegFieldDisplayed(canFlagSection && canFlagField);
                            if (!(canFlagSection && canFlagField)) {
                                items.get(i).setValue("");
                            }
                            break;

                        // Key 82 follows the same two flags for display, but its value is never
                        // cleared.
                        case 82:

                            items.get(i).setRegFieldDisplayed(canFlagSection && canFlagField);
                            break;

                        case 84:
                        case 85:
                        case 86:
                        case 87:
                        case 88:
                        case 89:

                            // Shown only when all three flags hold, yet emptied only when
                            // checkPolitical is false. For example, flags false, true, true hide
                            // these rows but keep their values.
                            items.get(i).setRegFieldDisplayed(canFlagSection && canFlagField && checkPolitical);

                            if (!checkPolitical) {

                                items.get(i).setValue("");
                            }

                            break;

                        case 102:

                            items.get(i).setRegFieldDisplayed(canFlagSection && canFlagField);
                            // Set to "No" when hidden, and also whenever the call targets key 83.
                            // For example, key 83 with all three flags true leaves 102 shown with
                            // value "No".
                            if (!(canFlagSection && canFlagField) || isPolitical) {

                                items.get(i).setValue("No");
                            }
                            break;

                    }
                }

            }

            // Only a call for key 83 writes values; every other call changes entries alone.
            if (isPolitical) {

                if (values != null) {

                    values.put(84, "");
                    values.put(85, "");
                    values.put(86, "");
                    values.put(87, "");
                    values.put(88, "");
                    values.put(89, "");

                    values.put(102, "No");
                }

            }

            notifyDataSetChanged();
        }
    }


    /**
     * Returns the same map the adapter uses, so edits by the caller change the fallback text and
     * the selection checks on the next bind.
     */
    public SparseArray<String> getValues() {
        return values;
    }


    /**
     * Base holder stored as a row tag. Every binder that uses it fills label, while edit, detail
     * and photo rows also fill icon.
     */
    private static class ViewHolder {

        TextView label;
        ImageView icon;
    }

    /**
     * Used by text, header, icon, checkbox and detail rows; only detail rows fill value.
     */
    private static class TextViewHolder extends ViewHolder {

        TextView value;
    }

    /**
     * Used by edit rows and by the button row, which fills only its label.
     */
    private static class EditTextHolder extends ViewHolder {

        EditText input;
    }

    /**
     * Used only by the photo row, which fills photo and icon.
     */
    private static class ImageViewHolder extends ViewHolder {

        ImageView photo;
    }

}
