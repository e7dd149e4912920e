/*
 * Builds the rows of a list for a mobile job-application screen from a list of TextHolder items.
 * getView asks getItemViewType to sort each item by its runtime class into a type number from 0 to
 * 14, then hands the position to one private row builder per type. Each builder inflates its
 * layout once, keeps the child views in a holder object stored in the view's tag, and fills that
 * holder from the item on every bind. Taps on buttons and checkboxes are sent to the hosting
 * context, as a JobApplicationView, through showMessage with a numeric code, a string and an int.
 * Typed answers are written back into the items, and every shown string goes through
 * replaceStateToken, which swaps in a state label read once at construction.
 */
package com.dranetro.common.menu;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.apply.JobApplicationView;
import com.dranetro.common.apply.state.RankedItem;
import com.dranetro.common.apply.state.VisibleCountItem;
import com.dranetro.common.apply.state.RequiredItem;
import com.dranetro.common.apply.state.KeyedItem;
import com.dranetro.common.apply.state.PriorityItem;
import com.dranetro.common.apply.state.ApplyMessageItem;
import com.dranetro.common.apply.state.TextItem;
import com.dranetro.common.apply.state.ApplyMethodItem;
import com.dranetro.common.apply.state.RangeItem;
import com.dranetro.common.apply.state.EmptyQuestionSetItem;
import com.dranetro.common.apply.state.QuestionSetItem;
import com.dranetro.common.apply.state.EnabledItem;
import com.dranetro.common.apply.state.TextHolder;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.forms.IndexedTextWatcher;
import com.dranetro.common.ui.graphics.ViewUtils;

import com.dranetro.gsimobilewslib.mobile_apply.model.MultipleChoiceAnswerDetails;

import java.util.ArrayList;

public class MobileApplyAdapter extends BaseAdapter {
	/**
	 * Taken from the context in the constructor; the row builders use it only when there is no
	 * convertView to reuse.
	 */
	private LayoutInflater inflater;

	/**
	 * The constructing context itself, cast to JobApplicationView; every click and check handler
	 * below reports through its showMessage and does nothing while this is null.
	 */
	private JobApplicationView listener;


	/**
	 * The same list object the caller passed in, not a copy, so changes made through getItems or
	 * clear are seen by the caller, and the caller's changes are seen here.
	 */
	private ArrayList<TextHolder> items;

	/**
	 * Resolved once at construction, so a later change to the string resource is not picked up
	 * until a new adapter is built.
	 */
	private String stateLabel;


	/**
	  * Public constructor for Mobile Apply
	  * @param context Activity Context
	  * @param itemArray rows of the apply setup
	  */
	public MobileApplyAdapter(Context context, ArrayList<TextHolder> itemArray) {
		this.items = itemArray;


		// A context that does not implement JobApplicationView makes this cast throw
		// ClassCastException, so the adapter can only be built from such a context.
		this.listener = (JobApplicationView)context;

		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Must be assigned before the next lookup, which reads this.context; with the steps
		// swapped the lookup would get a null context.
		this.context = context;


		stateLabel = AppUtils.getString2(this.context, StringIds.state_name);


	}
	
		
	/**
	 * View for an apply method row
	 * @param position - item index
	 * @param convertView - reusable view
	 * @param parent - Parent view group
	 * @return view
	 */
	private View getApplyMethodRow(int position, View convertView, ViewGroup parent) {


		AppLogger.getInstance().debug("MAA", "getApplyMethod"+"Row --- START");


        // The holder's textView shows the method name, titleView the longer description, and the
        // two icons the method type and the applied mark.
        ApplyMethodHolder holder;
        // Stays 0 when getMaxLength matches no case below, for example 10, and then no new icon
        // background is set on firstIconView.
        int fileImageLeft = 0;

        // No convertView means a fresh inflate, and the holder is saved in the tag; otherwise the
        // tag is read back, which works because the list only recycles a view produced for the
        // same view type.
        if (convertView == null) {

			convertView = inflater.inflate(LayoutRes.apply_method_row, parent, false);

             //Set ViewHolder
            holder = new ApplyMethodHolder();
            holder.textView = convertView.findViewById(ViewIds.method_name_text);
            holder.titleView = convertView.findViewById(ViewIds.method_text);
        	holder.firstIconView = convertView.findViewById(ViewIds.method_icon);
        	holder.secondIconView = convertView.findViewById(ViewIds.applied_icon);

            convertView.setTag(holder);

        } else {

            holder = (ApplyMethodHolder)convertView.getTag();

        }
		
		// items.get throws for a position out of range rather than returning null, so the null
		// test only covers a null entry; a row that is not an ApplyMethodItem is returned with
		// nothing bound.
		if(null != items && null != items.get(position) && items.get(position) instanceof ApplyMethodItem){

			ApplyMethodItem methodRow = (ApplyMethodItem)items.get(position);

			AppLogger.getInstance().debug("Mobile"+"ApplyAdapter", "getMethodRow --- has already applied:"+methodRow.isFlagged());
			
			
			if(null != holder.textView){

				// A flagged method, one already applied through, draws in the applied color; any
				// other uses the accent color, and the icon tint below follows the same choice.
				holder.textView.setTextColor(
						(methodRow.isFlagged()?
								ViewUtils.getColorSafe(context, ColorRes.applied_text) :
								ViewUtils.getAccentColor(context)
						));

				String methodName = "";
				if(null != methodRow.getValue()){

					methodName = methodRow.getValue();
					
				}
				holder.textView.setText(replaceStateToken(methodName));
				
			}


			// INVISIBLE rather than GONE keeps the applied icon's space, so name text lines up
			// whether or not the mark is shown.
			if(null != holder.secondIconView){

				holder.secondIconView.setVisibility((methodRow.isFlagged() ? View.VISIBLE : View.INVISIBLE));

			}

			if(null != holder.titleView && null != methodRow.getText()){

				if(methodRow.isFlagged()) {

					// With value "Email" and title "Portal" this builds prefix + " Email  on
					// \nPortal", with two spaces before "on" from the separator and the leading
					// space of " on". A blank value gives "selected apply method", and a blank
					// title leaves a trailing space.
					StringBuilder builder = new StringBuilder();
					builder.append(AppUtils.getString2(context, StringIds.applied_method_prefix));
					builder.append(" ");
					builder.append((null == methodRow.getValue() || "".equals(methodRow.getValue().trim()) ? "selected apply method" : methodRow.getValue()));
					builder.append(" ");
					builder.append((null == methodRow.getTitle() || "".equals(methodRow.getTitle().trim()) ? "" : " on \n" + methodRow.getTitle()));


					// The content description keeps the raw %STATE% token, while the shown text
					// has it replaced.
					holder.titleView.setContentDescription(builder.toString());
					holder.titleView.setText(replaceStateToken(builder.toString()));
					holder.titleView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.applied_text));

				}else{
					
					holder.titleView.setContentDescription(methodRow.getText());
					holder.titleView.setText(replaceStateToken(methodRow.getText()));
					holder.titleView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.primary_text));

				}

			}
			
			if(null != holder.firstIconView){
				
				// A blank value sets no description, so a recycled icon keeps the description from
				// its earlier bind.
				if(null != methodRow.getValue() && !"".equals(methodRow.getValue().trim())){
					
					holder.firstIconView.setContentDescription(methodRow.getValue());
					
				}
				
				// Cases 0 and 1 share the default icon; 10, 11, 12 and any number above 14 pick
				// none.
				switch(methodRow.getMaxLength()){
				case 0:
				case 1:
					fileImageLeft = DrawableIds.method_default_icon;
					break;
				case 2:
					fileImageLeft = DrawableIds.method_type2_icon;
					break;
				case 3:
					fileImageLeft = DrawableIds.method_type3_icon;
					break;
				case 4:
					fileImageLeft = DrawableIds.method_type4_icon;
					break;
				case 5:
					fileImageLeft = DrawableIds.method_type5_icon;
					break;
				case 6:
					fileImageLeft = DrawableIds.method_type6_icon;
					break;
				case 7:
					fileImageLeft = DrawableIds.method_type7_icon;
					break;
				case 8:
					fileImageLeft = DrawableIds.method_type8_icon;
					break;
				case 9:
					fileImageLeft = DrawableIds.method_type9_icon;
					break;
				case 13:
					fileImageLeft = DrawableIds.method_type13_icon;
					break;
				case 14:
					fileImageLeft = DrawableIds.method_type14_icon;
					break;
				}
				
				if(0 != fileImageLeft){
					
					// The tint color matches the text color chosen above, so the icon also turns
					// to the applied color once the method is flagged.
					Drawable drawable = ViewUtils.createScaledDrawable(context, fileImageLeft, (methodRow.isFlagged() ? ViewUtils.getColorSafe(context, ColorRes.applied_text) : ViewUtils.getAccentColor(context)), 1,
							0, true);


					ViewUtils.setBackgroundSafe(holder.firstIconView, drawable);


					
				}
				
			}

			
		}
    	

		
		return convertView;
	}
	
	
	
	/**
	 * Placeholder for a blank row
	 * @param position - item index
	 * @param convertView - reusable view
	 * @param parent - Parent view group
	 * @return view
	 */
	private View getBlankRow(int position, View convertView, ViewGroup parent) {
		
		
		AppLogger.getInstance().verbose("MAA", "getBlankRow --- START");
		
		
		BaseRowHolder holder;

        if (convertView == null) {

			convertView = inflater.inflate(LayoutRes.apply_blank_row, parent, false);

             //Set ViewHolder
            holder = new BaseRowHolder();
            holder.textView = convertView.findViewById(ViewIds.blank_text);

            convertView.setTag(holder);

        } else {

            holder = (BaseRowHolder)convertView.getTag();

        }
		
        if(null != holder.textView){
        	
    		// The tag holds the row's position; the text is set but hidden, so the blank row takes
    		// up space and shows nothing.
    		holder.textView.setTag(position);
    		holder.textView.setText(AppUtils.getString2(this.context, StringIds.blank_row_text));
			holder.textView.setVisibility(View.INVISIBLE);
        	
        }
    	

		return convertView;
		
	}
	
	
	
	/**
	 * View for the list cover letter options 
	 * @param position - item index
	 * @param convertView - reusable view
	 * @param parent - Parent view group
	 * @return view
	 */
	private View getCoverLetterActionRow(int position, View convertView, ViewGroup parent) {


		AppLogger.getInstance().debug("MAA", "getCoverLetterActionRow --- START");
		
		
		ActionRowHolder holder;

        if (convertView == null) {

            holder = new ActionRowHolder();
			convertView = inflater.inflate(LayoutRes.apply_action_row, parent, false);


            holder.secondaryView = convertView.findViewById(ViewIds.secondary_button);
            holder.titleView = convertView.findViewById(ViewIds.action_title);
            holder.actionView = convertView.findViewById(ViewIds.action_button);


            convertView.setTag(holder);

        } else {

            holder = (ActionRowHolder)convertView.getTag();

        }
		
		
		// Reached only for type 12, which getItemViewType gives only to a RankedItem, so the cast
		// holds when the call comes from getView.
		RankedItem actionRow = (RankedItem)getItem(position);
		
		// Index 0 marks the "create a cover letter" row; any other index is an existing letter
		// with select and action buttons.
		if(0 == actionRow.getIndex()){
			
			if(null != holder.titleView){

				holder.titleView.setContentDescription(AppUtils.getString2(this.context, StringIds.cover_letter_default_title));
				holder.titleView.setText(AppUtils.getString2(this.context, StringIds.cover_letter_default_title));
				holder.titleView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.primary_text));
				holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

			}

			
			// INVISIBLE keeps the button's space, and the else branch sets VISIBLE again when this
			// view is reused for a letter row.
			if(null != holder.actionView){
				holder.actionView.setVisibility(View.INVISIBLE);

			}

			
			if(null != holder.secondaryView){
				
				holder.secondaryView.setText(AppUtils.getString2(this.context, StringIds.create_cover_letter_button));
				holder.secondaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				holder.secondaryView.setContentDescription(AppUtils.getString2(this.context, StringIds.create_cover_letter_button));


				// The same color is passed for both fill entries, so the button gets an even
				// secondary-button fill with an accent border setting.
				ViewUtils.setBackgroundSafe(holder.secondaryView, ViewUtils.createGradientDrawableWithRadii(0, 0, new int[]{
						ViewUtils.getColorSafe(context,ColorRes.secondary_button),ViewUtils.getColorSafe(context,ColorRes.secondary_button)},
						new int[]{1, ViewUtils.getAccentColor(context), 0,
								0}, new float[]{8.0f, 8.0f, 8.0f, 8.0f, 8.0f,
								8.0f, 8.0f, 8.0f},
						true));

				
				// Code 0 with the fixed string "create_cover_letter" and 0 as the int tells the
				// listener to start a new letter.
				holder.secondaryView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(null != listener){
							listener.showMessage(0, 
								"create_cover_letter", 
								0);
						}	
					}
				});
				
			}
			
		}else{
			
			
			if(null != holder.titleView){
				
				// A blank value gives an empty description, and the visible text is then left as
				// it was.
				holder.titleView.setContentDescription((null != actionRow.getValue() && !"".equals(actionRow.getValue().trim()) ? actionRow.getValue() : ""));
				
				if(null != actionRow.getValue() && !"".equals(actionRow.getValue().trim())){
					
					holder.titleView.setText(replaceStateToken(actionRow.getValue()));
					
				}

				holder.titleView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.primary_text));
				holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

			}
				
			if(null != holder.actionView){

				// Set VISIBLE on each bind because the index-0 branch hides this same button when
				// the view is reused.
				holder.actionView.setVisibility(View.VISIBLE);

				
				// The rank goes into the tag, and the click handler reads it back from the tapped
				// view, so the message carries the rank of the row bound last.
				holder.actionView.setTag(actionRow.getRank());

				ViewUtils.setBackgroundSafe(holder.actionView, ViewUtils.createGradientDrawableWithRadii(0, 0, new int[]{
					ViewUtils.getAccentColor(context), ViewUtils.getAccentColor(context)},
					new int[]{1, ViewUtils.getAccentColor(context), 0,
							0}, new float[]{8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f,
							8.0f, 8.0f}, true));

				
				holder.actionView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {

						// For an Integer tag String.valueOf gives its decimal digits, for example
						// rank 3 gives "3", which is what the listener receives.
						if(null != listener && null != view.getTag() && view.getTag() instanceof Integer){
							
							String levelValue = String.valueOf(view.getTag());
							
							if(!"".equals(levelValue.trim())){
								
								// Code 2 sends the rank both as text and as the int argument.
								listener.showMessage(2, levelValue , (Integer)view.getTag());
								
							}
							
						}
							
					}
					
				});
				
			}

			
			if(null != holder.secondaryView){

				// The select button carries the same rank tag but reports code 1 with the rank as
				// text and 0 as the int.
				holder.secondaryView.setText(AppUtils.getString2(this.context, StringIds.cover_letter_select_button));
				holder.secondaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				
				holder.secondaryView.setTag(actionRow.getRank());

				ViewUtils.setBackgroundSafe(holder.secondaryView, ViewUtils.createGradientDrawableWithRadii(0, 0, new int[]{
						ViewUtils.getColorSafe(context,ColorRes.secondary_button),ViewUtils.getColorSafe(context,ColorRes.secondary_button)},
						new int[]{1, ViewUtils.getAccentColor(context), 0,
								0}, new float[]{8.0f, 8.0f, 8.0f, 8.0f, 8.0f,
								8.0f, 8.0f, 8.0f},
						true));

				
				holder.secondaryView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						
						if(null != listener && null != view.getTag() && view.getTag() instanceof Integer){
							
							String levelValue = String.valueOf(view.getTag());
							
							if(!"".equals(levelValue.trim())){

								listener.showMessage(1, levelValue , 0);

							}
						
						}
						
					}

				});

			}
			
		}

		return convertView;
	}
	
	
	
	/**
	 * View for the list cover letter detail rows 
	 * @param position - item index
	 * @param convertView - reusable view
	 * @param parent - Parent view group
	 * @return view
	 */
	private View getCoverLetterDetailRow(int position, View convertView, ViewGroup parent) {
		
		
		AppLogger.getInstance().debug("MAA", "getCoverLetterDetailRow --- START");
		
		
		DetailRowHolder holder;

        if (convertView == null) {

			convertView = inflater.inflate(LayoutRes.apply_detail_row, parent, false);

             //Set ViewHolder
            holder = new DetailRowHolder();
            holder.textView = convertView.findViewById(ViewIds.detail_title);
            holder.valueView = convertView.findViewById(ViewIds.detail_value);
            holder.labelView = convertView.findViewById(ViewIds.detail_label);

            convertView.setTag(holder);

        } else {

            holder = (DetailRowHolder)convertView.getTag();

        }
		
		
		if(null != holder.labelView){
			
			// The label is set on every bind, before the item is read, so it shows even when the
			// item is null.
			holder.labelView.setText(AppUtils.getString2(this.context, StringIds.cover_letter_detail_label));
			
		}



		if(null != items && null != items.get(position)){


			// Reached for type 3, which getItemViewType gives only to a PriorityItem; a null entry
			// leaves title and value as the recycled view had them.
			PriorityItem infoRow = (PriorityItem)items.get(position);


			// The item's value fills the bold title, and its name fills the accent-colored value
			// line below; each is set only when not blank.
			if(null != infoRow.getValue() && !"".equals(infoRow.getValue().trim())){

				if(null != holder.textView){

					holder.textView.setContentDescription((null != infoRow.getValue() ? infoRow.getValue() : ""));
					holder.textView.setText(replaceStateToken(infoRow.getValue()));
					holder.textView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

				}

			}

			if(null != infoRow.getName() && !"".equals(infoRow.getName().trim())){


				if(null != holder.valueView){

					holder.valueView.setText(replaceStateToken(infoRow.getName()));
					holder.valueView.setTextColor(ViewUtils.getAccentColor(context));
					holder.valueView.setContentDescription((null != infoRow.getName() ? infoRow.getName() : ""));

				}

			}

		}
		
		
		return convertView;

	}


	
	/**
	 * View for the list cover letter edit rows 
	 * @param position - item index
	 * @param convertView - reusable view
	 * @param parent - Parent view group
	 * @return view
	 */
	private View getCoverLetterEditRow(int position, View convertView, ViewGroup parent) {


		AppLogger.getInstance().debug("MAA", "getCoverLetterEditRow --- START");


		EditRowHolder holder;

        if (convertView == null) {

			convertView = inflater.inflate(LayoutRes.cover_letter_edit_row, parent, false);

             //Set ViewHolder
            holder = new EditRowHolder();
            holder.editText = convertView.findViewById(ViewIds.edit_text);

            convertView.setTag(holder);

        } else {

            holder = (EditRowHolder)convertView.getTag();

        }

		
        if(null != holder.editText){
        	
        	// The position is the only per-row data bound here; the field's text is left as the
        	// layout or the recycled view holds it.
        	holder.editText.setTag(position);
        	
        }

        
		return convertView;
	}


	
	/**
	 * View for the list header areas  
	 * @param position - item index
	 * @param convertView - reusable view
	 * @param parent - Parent view group
	 * @return view
	 */
	private View getHeaderRow(int position, View convertView, ViewGroup parent) {
		
		
		AppLogger.getInstance().debug("MAA", "getHeaderRow --- START");
		
		
		BaseRowHolder holder;

        if (convertView == null) {

            holder = new BaseRowHolder();
			convertView = inflater.inflate(LayoutRes.apply_header_row, parent, false);

            holder.textView = convertView.findViewById(ViewIds.header_text);


            convertView.setTag(holder);

        } else {

            holder = (BaseRowHolder)convertView.getTag();

        }
    	
        // Serves both type 1 (TextItem) and type 5 (ApplyMessageItem); a null value leaves the
        // recycled text in place.
        if(null != holder.textView && null != items&& null != items.get(position) && null != items.get(position).getValue()){
        	
        	holder.textView.setText(replaceStateToken(items.get(position).getValue()));
			holder.textView.setContentDescription(items.get(position).getValue());
			// Linkify runs after setText because it marks up the text the view holds at that
			// moment; ALL finds web addresses, email addresses, phone numbers and map addresses.
			Linkify.addLinks(holder.textView, Linkify.ALL);
        	
        }

		
		return convertView;
	}
	
	
	
	/**
	 * View for the editable question row rows 
	 * @param position - item index
	 * @param convertView - reusable view
	 * @param parent - Parent view group
	 * @return view
	 */
	private View getEditableQuestionRow(int position, View convertView, ViewGroup parent) {
		
		
		EditableQuestionHolder holder;

        if (convertView == null) {

            holder = new EditableQuestionHolder();
			convertView = inflater.inflate(LayoutRes.editable_question_row, parent, false);

            holder.requiredView = convertView.findViewById(ViewIds.required_marker);
            holder.questionView = convertView.findViewById(ViewIds.question_text);
            holder.answerEditText = convertView.findViewById(ViewIds.answer_edit);


            convertView.setTag(holder);

        } else {

            holder = (EditableQuestionHolder)convertView.getTag();

        }

		
		// Reached for type 8, which getItemViewType gives to a QuestionSetItem that is not an
		// EmptyQuestionSetItem, RequiredItem, EnabledItem or earlier match.
		QuestionSetItem questionItem = (QuestionSetItem)items.get(position);
		
		
		// GONE, not INVISIBLE, so a question that is not required takes no space for the marker.
		if(null != holder.requiredView){
			
			if(questionItem.getQuestionSet().getQuestionRequired()){

				holder.requiredView.setVisibility(View.VISIBLE) ;

			}else{

				holder.requiredView.setVisibility(View.GONE) ;

			}

		}
		
		if(null != questionItem.getQuestionSet()){
			
			if(null != holder.questionView){
				
				if(null != questionItem.getQuestionSet().getQuestion()){
	
					holder.questionView.setText(replaceStateToken(questionItem.getQuestionSet().getQuestion()));
					holder.questionView.setContentDescription(questionItem.getQuestionSet().getQuestion());
					holder.questionView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.primary_text));
					holder.questionView.setVisibility(View.VISIBLE) ;

				}else{

					// A question with no text hides its view, so only the answer field shows.
					holder.questionView.setVisibility(View.GONE) ;

				}

			}
			

			if(null != holder.answerEditText){

				// The answer is kept on the item (its value) and shown from it, so a recycled field
				// never shows another question's answer; the earlier bind's watcher is removed first.
				if(null != holder.answerWatcher){
					holder.answerEditText.removeTextChangedListener(holder.answerWatcher);
				}
				// No watcher is attached at this moment, so setting the saved answer does not
				// write back into the item; the new watcher is added only after.
				holder.answerEditText.setText(questionItem.getValue());
				// The watcher captures this bind's questionItem, so typing updates that item only;
				// the position is passed to IndexedTextWatcher, whose use of it is not shown.
				holder.answerWatcher = new IndexedTextWatcher(position) {
					@Override
					public void afterTextChanged(Editable s) {
						questionItem.setValue(s.toString());
					}
				};
				holder.answerEditText.addTextChangedListener(holder.answerWatcher);

				// Each case sets hint, input type, layout params and ems together, so a recycled
				// field never keeps settings from a question of another response type.
				int responseType = questionItem.getQuestionSet().getResponseType();


				switch(responseType){

				// Response type 1 takes whole numbers and gets a width of about 10 ems with
				// wrap-content size.
				case 1:
					holder.answerEditText.setHint(AppUtils.getString2(this.context, StringIds.number_answer_hint));
					holder.answerEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

					holder.answerEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

					holder.answerEditText.setEms(10);
					break;
				// Response type 3 is a long answer: full width and a fixed height from
				// ViewUtils.scaleDimension of 200 and the display scale; ems 0 drops any em width
				// left from an earlier bind.
				case 3:
					holder.answerEditText.setHint(AppUtils.getString2(this.context, StringIds.long_answer_hint));
					holder.answerEditText.setInputType(InputType.TYPE_CLASS_TEXT);


					holder.answerEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							ViewUtils.scaleDimension(200, AppSettings.getInstance().getDisplayScale())));

					holder.answerEditText.setEms(0);
					break;
				// Response type 6 uses the URI keyboard variant of text input.
				case 6:
					holder.answerEditText.setHint(AppUtils.getString2(this.context, StringIds.link_answer_hint));
					holder.answerEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);

					holder.answerEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

					holder.answerEditText.setEms(10);
					break;
				// Response type 7 brings up the phone keypad.
				case 7:
					holder.answerEditText.setHint(AppUtils.getString2(this.context, StringIds.phone_answer_hint));
					holder.answerEditText.setInputType(InputType.TYPE_CLASS_PHONE);

					holder.answerEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

					holder.answerEditText.setEms(10);
					break;
				case 8:
					holder.answerEditText.setHint(AppUtils.getString2(this.context, StringIds.decimal_answer_hint));
					// TYPE_NUMBER_FLAG_DECIMAL is set here together with its class flag.
					holder.answerEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

					holder.answerEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

					holder.answerEditText.setEms(10);
					break;
				// Any other response type, such as 2 or 4, gets plain text with an empty hint,
				// which clears the hint a recycled field may still hold.
				default:

					holder.answerEditText.setHint("");
					holder.answerEditText.setInputType(InputType.TYPE_CLASS_TEXT);

					holder.answerEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

					holder.answerEditText.setEms(0);
					break;

				}

			}
			
		}
		
		
		return convertView;
	}
	
	
	
	/**
	 * View for a multiple choice question row
	 * @param position - item index
	 * @param convertView - reusable view
	 * @param parent - Parent view group
	 * @return view
	 */
	private View getChoiceRow(int position, View convertView, ViewGroup parent) {
		

		ChoiceRowHolder holder;

        if (convertView == null) {

            holder = new ChoiceRowHolder();
			convertView = inflater.inflate(LayoutRes.choice_question_row, parent, false);

            // holder.questionView holds the required marker and holder.choiceTextView the question
            // text, following the view ids used here.
            holder.questionView = convertView.findViewById(ViewIds.required_marker);
            holder.choiceTextView = convertView.findViewById(ViewIds.question_text);

            convertView.setTag(holder);

        } else {

            holder = (ChoiceRowHolder)convertView.getTag();

        }



		RequiredItem choiceItem = (RequiredItem)items.get(position);


		
		// The marker is only shown for a required question; nothing in this method sets it back to
		// hidden.
		if(choiceItem.getQuestionSet().getQuestionRequired()){

			if(null != holder.questionView){

				holder.questionView.setVisibility(View.VISIBLE);

			}

		}
							
		if(null != holder.choiceTextView){
			
			holder.choiceTextView.setVisibility(View.VISIBLE);
			
			// A null question shows as an empty string, and the same empty string is used for the
			// description.
			holder.choiceTextView.setText(replaceStateToken(choiceItem.getQuestionSet().getQuestion() != null ? choiceItem.getQuestionSet().getQuestion() : ""));
			holder.choiceTextView.setContentDescription(choiceItem.getQuestionSet().getQuestion() != null ? choiceItem.getQuestionSet().getQuestion() : "");
			holder.choiceTextView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.primary_text));

		}
		
		
		// isRequired and setRequired act here as an "answer buttons already added" marker, not as
		// a "question required" flag. The group added by an earlier bind of this row is removed
		// and the marker cleared, so the recycled row holds exactly one RadioGroup.
		if(null != holder.radioGroup){
			((LinearLayout)convertView).removeView(holder.radioGroup);
			holder.radioGroup = null;
		}
		choiceItem.setRequired(false);
		if(!choiceItem.isRequired()){  // only add answer buttons once
			

			// This RadioGroup is created on each bind where the marker is still false. A group
			// left on a recycled convertView from another item was removed above.
			RadioGroup radioGroup = new RadioGroup(context);
			
			// The group spans the row's width, and buttons are stacked inside it in the order of
			// the answer array.
			radioGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			
			// With a null or empty answer array no group is attached, and the marker stays false
			// after this bind.
			if(null != choiceItem.getQuestionSet().getMultipleChoiceAnswers() && choiceItem.getQuestionSet().getMultipleChoiceAnswers().length > 0){
				
				for(MultipleChoiceAnswerDetails details : choiceItem.getQuestionSet().getMultipleChoiceAnswers()){
					// Null answers and answers with blank text get no button, so the group can
					// hold fewer buttons than the array has entries.
					if(null != details && null != details.getItem() && !"".equals(details.getItem().trim())){
						
						
						RadioButton radioButton = new RadioButton(context);
						

						radioButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));

						String innerText = replaceStateToken(details.getItem());
						radioButton.setText(innerText);
						
						// Each button carries its answer's id as tag; no check listener is
						// attached to the group or buttons in this method.
						radioButton.setTag(details.getId());


						radioGroup.addView(radioButton);
						

						

					}

				}


				// The group is attached only when the row's root has id choice_container; the cast
				// to LinearLayout relies on that id, and otherwise the new group is dropped and
				// holder.radioGroup stays null.
				if(convertView.getId() == ViewIds.choice_container){

					LinearLayout linearLayout = (LinearLayout)convertView;

					linearLayout.addView(radioGroup);
					holder.radioGroup = radioGroup;

					// The marker is set only after the group is on the row, so a row where
					// attaching failed still reads as having no buttons.
					choiceItem.setRequired(true);

				}

			}

		}
		

		return convertView;
	}
	
	
	
	/**
	 * View for the list resume options 
	 * @param position - item index
	 * @param convertView - reusable view
	 * @param parent - Parent view group
	 * @return view
	 */
	private View getResumeActionRow(int position, View convertView, ViewGroup parent) {
		
		
		AppLogger.getInstance().debug("MAA", "getResumeActionRow --- START");
		
		
		ActionRowHolder holder;

        if (convertView == null) {

            holder = new ActionRowHolder();
			convertView = inflater.inflate(LayoutRes.apply_action_row, parent, false);


			holder.secondaryView = convertView.findViewById(ViewIds.secondary_button);
			holder.titleView =convertView.findViewById(ViewIds.action_title);
			holder.actionView = convertView.findViewById(ViewIds.action_button);


            convertView.setTag(holder);

        } else {

            holder = (ActionRowHolder)convertView.getTag();

        }


		// Reached for type 14, given only to a RangeItem; getMinValue becomes the tag both buttons
		// report, and a getMaxValue of 0 switches the row to create mode.
		RangeItem actionRow = (RangeItem)getItem(position);
		

		if(null != holder.titleView && null != actionRow.getValue()){

			holder.titleView.setContentDescription(actionRow.getValue());
			holder.titleView.setText(replaceStateToken(actionRow.getValue()));
			holder.titleView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.primary_text));
			holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		}
		
		if(null != holder.actionView){

			holder.actionView.setTag(actionRow.getMinValue());
		
			// Max value 0 means no edit button and a create button; any other value shows edit
			// plus a select button.
			if(0 == actionRow.getMaxValue()){
				
				// The else branch calls setVisibility(VISIBLE), so an edit button hidden on one
				// row is shown again when the view is reused for a row that has a resume.
				holder.actionView.setVisibility(View.GONE);
				
			}else{

				holder.actionView.setVisibility(View.VISIBLE);
				
				holder.actionView.setText(AppUtils.getString2(this.context, StringIds.resume_edit_button));

				holder.actionView.setContentDescription(AppUtils.getString2(this.context, StringIds.resume_edit_button));
				holder.actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

				ViewUtils.setBackgroundSafe(holder.actionView, ViewUtils.createGradientDrawableWithRadii(0, 0, new int[]{
					ViewUtils.getAccentColor(context), ViewUtils.getAccentColor(context)},
					new int[]{1, ViewUtils.getAccentColor(context), 0,
							0}, new float[]{8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f,
							8.0f, 8.0f}, true));

				
				holder.actionView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						
						if(null != listener && null != view.getTag() && view.getTag() instanceof Integer){

							// Code 5 sends the min value both as text and as the int, for example
							// 12 gives ("12", 12).
							listener.showMessage(5, String.valueOf(view.getTag()), (Integer)view.getTag());

						}
						
					}

				});

			}
			
		}
		
		
		if(null != holder.secondaryView){
			

			holder.secondaryView.setTag(actionRow.getMinValue());
				
			if(0 == actionRow.getMaxValue()){

				holder.secondaryView.setText(AppUtils.getString2(this.context, StringIds.resume_create_button));

				holder.secondaryView.setContentDescription(AppUtils.getString2(this.context, StringIds.resume_create_button));
				holder.secondaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

				ViewUtils.setBackgroundSafe(holder.secondaryView, ViewUtils.createGradientDrawableWithRadii(0, 0, new int[]{
						ViewUtils.getColorSafe(context,ColorRes.secondary_button),ViewUtils.getColorSafe(context,ColorRes.secondary_button)},
						new int[]{1, ViewUtils.getAccentColor(context), 0,
								0}, new float[]{8.0f, 8.0f, 8.0f, 8.0f, 8.0f,
								8.0f, 8.0f, 8.0f},
						true));


				// A non-zero button color from AppSettings replaces the primary-button color;
				// because setBackgroundColor runs after setBackgroundSafe, the color set here
				// becomes the button's background.
				if(AppSettings.getInstance().getButtonColor() != 0){

					holder.secondaryView.setBackgroundColor(AppSettings.getInstance().getButtonColor());
					
				}else{
					
					holder.secondaryView.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.primary_button));
				
				}
				
				holder.secondaryView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						
						if(null != listener && null != view.getTag() && view.getTag() instanceof Integer){
							
							String levelValue = String.valueOf(view.getTag());
							
							if(!"".equals(levelValue.trim())){
							
								// Code 7 reports the create tap with the min value as text and
								// int.
								listener.showMessage(7, levelValue, (Integer)view.getTag());

							}
								
						
						}
						
					}

				});

			}else{

				// Set VISIBLE here, while the create branch leaves visibility untouched.
				holder.secondaryView.setVisibility(View.VISIBLE);

				holder.secondaryView.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.applied_text));

				holder.secondaryView.setText(AppUtils.getString2(this.context, StringIds.resume_select_button));


				holder.secondaryView.setContentDescription(AppUtils.getString2(this.context, StringIds.resume_select_button));
				holder.secondaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

				ViewUtils.setBackgroundSafe(holder.secondaryView, ViewUtils.createGradientDrawableWithRadii(0, 0, new int[]{
						ViewUtils.getColorSafe(context,ColorRes.secondary_button),ViewUtils.getColorSafe(context,ColorRes.secondary_button)},
						new int[]{1, ViewUtils.getAccentColor(context), 0,
								0}, new float[]{8.0f, 8.0f, 8.0f, 8.0f, 8.0f,
								8.0f, 8.0f, 8.0f},
						true));

				
				holder.secondaryView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						
						if(null != listener && null != view.getTag() && view.getTag() instanceof Integer){
							
							String levelValue = String.valueOf(view.getTag());
							
							if(!"".equals(levelValue.trim())){

								// Code 6 reports the select tap with the min value as text and
								// int.
								listener.showMessage(6, levelValue, (Integer)view.getTag());

							}
								
						}
						
					}

				});
			}
			
		}


		return convertView;
	}
	

	
	/**
	 * View for the list resume details 
	 * @param position - item index
	 * @param convertView - reusable view
	 * @param parent - Parent view group
	 * @return view
	 */
	private View getResumeDetailRow(int position, View convertView, ViewGroup parent) {
		
		
		AppLogger.getInstance().debug("MAA", "getResumeDetailRow --- START");
		
		
		DetailRowHolder holder;

        if (convertView == null) {

			convertView = inflater.inflate(LayoutRes.apply_detail_row, parent, false);

             //Set ViewHolder
            holder = new DetailRowHolder();
            holder.textView = convertView.findViewById(ViewIds.detail_title);
            holder.valueView = convertView.findViewById(ViewIds.detail_value);
            holder.labelView = convertView.findViewById(ViewIds.detail_label);

            convertView.setTag(holder);

        } else {

            holder = (DetailRowHolder)convertView.getTag();

        }
		
		if(null != holder.labelView){
			
			String fieldLabel = AppUtils.getString2(this.context, StringIds.resume_detail_label);

			holder.labelView.setText(fieldLabel);
			
		}

		
		if(null != items&& null != items.get(position)){


			
			// Reached for type 4, given only to a KeyedItem (and not to an earlier match such as a
			// PriorityItem).
			KeyedItem infoRow = (KeyedItem)items.get(position);
			
			
			// Unlike the key test below, this test does not trim, so a value of only spaces is
			// still shown.
			if(null != infoRow.getValue() && !"".equals(infoRow.getValue())){
				

				
				if(null != holder.textView){
					
					holder.textView.setText(replaceStateToken(infoRow.getValue()));
					holder.textView.setContentDescription(infoRow.getValue());
					holder.textView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

				}


			}
			
			// The key fills the accent-colored value line, and the item's value fills the bold
			// title above.
			if(null != infoRow.getKey() && !"".equals(infoRow.getKey().trim())){


				if(null != holder.valueView){

					holder.valueView.setText(replaceStateToken(infoRow.getKey()));
					holder.valueView.setTextColor(ViewUtils.getAccentColor(context));
					holder.valueView.setContentDescription(infoRow.getKey());

				}
				

			}
			
		}
		
		
		return convertView;
	}
	
	
	
	/**
	 * View for the list resume edit rows 
	 * @param position - item index
	 * @param convertView - reusable view
	 * @param parent - Parent view group
	 * @return view
	 */
	private View getResumeEditRow(int position, View convertView, ViewGroup parent) {
		
		
		
		AppLogger.getInstance().debug("MAA", "getResumeEditRow --- START");
		
		
		EditRowHolder holder;

        if (convertView == null) {

			convertView = inflater.inflate(LayoutRes.resume_edit_row, parent, false);

             //Set ViewHolder
            holder = new EditRowHolder();
            holder.editText = convertView.findViewById(ViewIds.edit_text);

            convertView.setTag(holder);

        } else {

            holder = (EditRowHolder)convertView.getTag();

        }
		
		
        if(null != holder.editText){
        	
        	// As in the cover letter edit row, the position tag is all that is bound; the layout
        	// is resume_edit_row instead.
        	holder.editText.setTag(position);
        	
        }
        
        
		return convertView;
	}

	
	
	/**
	 * View for a submit data row 
	 * @param position - item index
	 * @param convertView - reusable view
	 * @param parent - Parent view group
	 * @return view
	 */
	private View getSubmitDataRow(int position, View convertView, ViewGroup parent) {


		
		AppLogger.getInstance().debug("MAA", "getSubmitDataRow --- START");
		
		
		SubmitRowHolder holder;

        if (convertView == null) {

            holder = new SubmitRowHolder();
			convertView = inflater.inflate(LayoutRes.submit_row, parent, false);

            holder.submitButton = convertView.findViewById(ViewIds.submit_button);

            convertView.setTag(holder);

        } else {

            holder = (SubmitRowHolder)convertView.getTag();

        }
		
		if(null != holder.submitButton){

			if(items.get(position) instanceof EnabledItem){

				// An enabled item gets the primary-button color, any other the disabled color, and
				// that one color fills and borders the button.
				int defaultColor = (((EnabledItem)items.get(position)).isEnabled() ? ViewUtils.getColorSafe(context, ColorRes.primary_button) : ViewUtils.getColorSafe(context, ColorRes.disabled_button));

				holder.submitButton.setBackgroundColor(defaultColor);

				ViewUtils.setBackgroundSafe(holder.submitButton, ViewUtils.createGradientDrawableWithRadii(0, 0, new int[]{
						defaultColor,defaultColor},
						new int[]{1,  defaultColor, 0,
								0}, new float[]{8.0f, 8.0f, 8.0f, 8.0f, 8.0f,
								8.0f, 8.0f, 8.0f},
						true));

				
				// Turned on for every bind, which undoes the setEnabled(false) that an earlier tap
				// left on this recycled button.
				holder.submitButton.setEnabled(true);
				
				
				holder.submitButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						
						if(null != listener){

							if(null != view){
								
								// Disabling the tapped button first means a second tap cannot send
								// another submit until the row is bound again.
								view.setEnabled(false);

							}

							// Code 8 with the fixed string "<MOAP_SUBMIT>" and 0 asks the listener
							// to submit the application.
							listener.showMessage(8, "<MOAP_SUBMIT>", 0);

						}
							
						
					}

				});

			}

			// The button is shown even when the item is not an EnabledItem; such a row gets no
			// color or listener from this bind.
			holder.submitButton.setVisibility(View.VISIBLE);
			
		}


		return convertView;
	}
	


	/**
	 * View for a checkbox answer row
	 * @param position - item index
	 * @param convertView - reusable view
	 * @param parent - Parent view group
	 * @return view
	 */
	private View getCheckboxRow(int position, View convertView, ViewGroup parent){


		CheckboxRowHolder holder;

        if (convertView == null) {

            holder = new CheckboxRowHolder();
			convertView = inflater.inflate(LayoutRes.checkbox_row, parent, false);

            holder.checkLabel = convertView.findViewById(ViewIds.checkbox_label);
            holder.checkBox =  convertView.findViewById(ViewIds.checkbox);

            convertView.setTag(holder);

        } else {

            holder = (CheckboxRowHolder)convertView.getTag();

        }

		
		// Reached for type 11, given only to a VisibleCountItem; getCount supplies the number each
		// checkbox reports.
		VisibleCountItem checkItem = (VisibleCountItem)items.get(position);


		if(null != holder.checkLabel){

			holder.checkLabel.setText(replaceStateToken(checkItem.getValue() != null ? checkItem.getValue() : ""));
			holder.checkLabel.setContentDescription(checkItem.getValue() != null ? checkItem.getValue() : "");

		}
			
		if(null != holder.checkBox){
			
			// The count in the tag identifies the box to the listener; checking a box tagged 4
			// sends showMessage(10, "true", 4), and unchecking sends "false".
			holder.checkBox.setTag(checkItem.getCount());
			// The checked state comes from the item's visible flag, which setSelectionById writes
			// on each toggle; the earlier bind's listener is dropped first so this does not report.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(checkItem.isVisible());
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
					
					if(null != compoundButton.getTag() && compoundButton.getTag() instanceof Integer){
						
						if(null != listener){
							
							listener.showMessage(10, (value ? "true" : "false"), (Integer)compoundButton.getTag());
							
						}
						
					}
						
				}

			});

		}
			
			
		return convertView;

	}

	


	/**
	 * View for a question row with answer buttons
	 * @param position - item index
	 * @param convertView - reusable view
	 * @param parent - Parent view group
	 * @return view
	 */
	private View getQuestionButtonsRow(int position, View convertView, ViewGroup parent) {
		


	   QuestionButtonsHolder holder;
		
        if (convertView == null) {

            holder = new QuestionButtonsHolder();

			convertView = inflater.inflate(LayoutRes.question_buttons_row, parent, false);

            //Set ViewHolder

            holder.requiredView = convertView.findViewById(ViewIds.required_marker);
            holder.questionTextView = convertView.findViewById(ViewIds.question_text);
            holder.firstButtonView =  convertView.findViewById(ViewIds.first_answer_button);
            holder.secondButtonView = convertView.findViewById(ViewIds.second_answer_button);
            holder.thirdButtonView = convertView.findViewById(ViewIds.third_answer_button);

            convertView.setTag(holder);

        } else {

            holder = (QuestionButtonsHolder) convertView.getTag();

        }

		// This cast to EmptyQuestionSetItem throws for an item that is not one. Type 9 guarantees it
		// is one.
		QuestionSetItem questionItem = (EmptyQuestionSetItem)items.get(position);
		
		// The required marker is only ever shown here; a view reused from a required question
		// keeps it visible.
		if(questionItem.getQuestionSet().getQuestionRequired()){
			
			if(null != holder.requiredView){
				
				holder.requiredView.setVisibility(View.VISIBLE) ;

			}
			 
		}
		
		if(null != holder.questionTextView){
			
			holder.questionTextView.setVisibility(View.VISIBLE);
			
			holder.questionTextView.setText(replaceStateToken(questionItem.getQuestionSet().getQuestion() != null ? questionItem.getQuestionSet().getQuestion() : ""));
			holder.questionTextView.setContentDescription(questionItem.getQuestionSet().getQuestion() != null ? questionItem.getQuestionSet().getQuestion() : "");
			holder.questionTextView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.primary_text));

		}
	
		
		if(null != holder.firstButtonView){
			
			// Each answer button gets a new listener on every bind, which replaces the one from
			// the earlier bind.
			holder.firstButtonView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
				}

			});

		}
		
		
		if(null != holder.secondButtonView){
			
			holder.secondButtonView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
				}

			});

		}
			
		
		if(null != holder.thirdButtonView){
			
			// Response type 2 hides the third answer button, so such a question offers two
			// buttons; any other type shows all three.
			if( questionItem.getQuestionSet().getResponseType() == 2){
				
				holder.thirdButtonView.setVisibility(View.GONE);
				
			}else{
				
				holder.thirdButtonView.setVisibility(View.VISIBLE);
				
				holder.thirdButtonView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
					}

				});
				
			}
				 
		}

		return convertView;
	}

	
	
	/**
	 * Method for replacing token markers in the passed in string.
	 * @param stringValue - the string that is being updated
	 * @return method return value
	 */
	private String replaceStateToken(String stringValue){

		// A null input gives "", and every "%STATE%" is replaced as plain text, not as a pattern;
		// with label X, "Licensed in %STATE%" becomes "Licensed in X".
		return stringValue == null ? "" : stringValue.replace("%STATE%", this.stateLabel);

	}

	
		
	/**
	* The action row holder
	*/
	private static class ActionRowHolder{

		/**
		 * Shared by the cover letter and resume action rows, both of which inflate
		 * apply_action_row.
		 */
		TextView titleView;
		TextView actionView;
		TextView secondaryView;

	}
	
	


	/**
	* Base row holder
	*/
	private class BaseRowHolder{

		/**
		 * Used alone by the header and blank rows, and as the parent of the detail, edit and apply
		 * method holders.
		 */
		TextView textView ;
		
	}

	
	
	/**
	* The detail row holder
	*/
	private class DetailRowHolder extends BaseRowHolder{

		/**
		 * Filled by both the cover letter and the resume detail rows, which inflate the same
		 * apply_detail_row layout.
		 */
		TextView valueView, labelView ;

	}
	
	
	
	/**
	* The edit row holder
	*/
	private class EditRowHolder extends BaseRowHolder{

		/**
		 * Used by both edit rows, which bind only a position tag on this field.
		 */
		EditText editText ;

	}
	
	
	
	/**
	* The apply method holder
	*/
	private class ApplyMethodHolder extends BaseRowHolder{

		/**
		 * Adds the description line and the two icons to the inherited textView, which shows the
		 * method name.
		 */
		TextView titleView;
		ImageView firstIconView, secondIconView;

	}
	
	
	
	/**
	* The editable questions holder
	*/
	private class EditableQuestionHolder{

		TextView requiredView, questionView;
		EditText answerEditText;
		/**
		 * The watcher attached by the last bind, kept so the next bind can detach it before
		 * showing another item's answer.
		 */
		TextWatcher answerWatcher;
		
	}
	
	
	
	/**
	* The choice row holder
	*/
	private class ChoiceRowHolder{


	    TextView questionView, choiceTextView;
	    /**
	     * The RadioGroup this row's last bind added, or null when none was added.
	     */
	    RadioGroup radioGroup;
	    
	}
	


	/**
	* The submit button holder
	*/
	private class SubmitRowHolder{


	   /**
	    * The single submit button, whose enabled state is also changed by its own click handler.
	    */
	   Button submitButton;

	}


	
	/**
	* The apply checkboxes holder
	*/
	private class CheckboxRowHolder{


		TextView checkLabel ;
		/**
		 * The label and checkbox of a checkbox row; the box's tag holds the item's count.
		 */
		CheckBox checkBox;

	}

	

	/**
	* The apply question module holder
	*/
	private class QuestionButtonsHolder{


	    /**
	     * All five are held as TextViews; the three answer buttons are found by id and used only
	     * for visibility and click listeners.
	     */
	    TextView requiredView, questionTextView, firstButtonView, secondButtonView, thirdButtonView;


	}


	/**
	 * Used for strings, colors and drawables, and as the context for the RadioGroup and
	 * RadioButtons built in choice rows.
	 */
	private Context context;

	/**
	 *
	 * @return ArrayList of TextHolder objects
	 */
	public ArrayList<TextHolder> getItems(){

		// Returns the live list, not a copy, so changing it changes what the adapter shows after
		// the next refresh.
		return items;

	}

	
	/**
	 * Method for clearing the list.
	 */
	public void clear(){


		if(null != items){

			// Empties the caller's list as well, since it is the same object; this does not call
			// notifyDataSetChanged, so the list view keeps its old rows until that is called.
			items.clear();

		}
		
	}
	
	
	@Override
	public int getCount() {
		// The row count follows the shared list's current size.
		return items.size();
	}


	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move when rows are added or removed.
		return position;
	}
	
	
	@Override
	public int getItemViewType(int position) {
		
		// Stays 0 for a null item or a class matching no test below, and getView draws such a row
		// as a blank row.
		int returnValue = 0;
		
    	// The order of these instanceof checks matters if one item class extends another, because
    	// the first match wins. For example, getQuestionButtonsRow assigns an EmptyQuestionSetItem to
    	// an QuestionSetItem variable, which only compiles when EmptyQuestionSetItem is a
    	// subtype of QuestionSetItem. In that case the checks for types 9 and 10 must run before
    	// the check for type 8, so an EmptyQuestionSetItem is classified as 9 and a RequiredItem
    	// (also a QuestionSetItem) as 10.
    	if( null != getItem(position) && getItem(position) instanceof TextItem){
    		// A TextItem and an ApplyMessageItem get different numbers but both render through
    		// getHeaderRow.
    		returnValue = 1;
    	}else if( null != getItem(position) && getItem(position) instanceof ApplyMethodItem){
    		returnValue = 2;
    	}else if( null != getItem(position) && getItem(position) instanceof PriorityItem){
    		returnValue = 3;
    	}else if( null != getItem(position) && getItem(position) instanceof KeyedItem){
    		returnValue = 4;
    	}else if( null != getItem(position) && getItem(position) instanceof ApplyMessageItem){
    		returnValue = 5;
    	}else{
    		if( null != getItem(position)){
    			getItem(position);
    		}
    		// EnabledItem is tested before the question types, so an item that is both an
    		// EnabledItem and a question becomes a submit row.
    		if( null != getItem(position) && getItem(position) instanceof EnabledItem){
    			returnValue = 7;
    		}else if( null != getItem(position) && getItem(position) instanceof EmptyQuestionSetItem){
    			returnValue =  9;
    		}else if( null != getItem(position) && getItem(position) instanceof RequiredItem){
    			returnValue =  10;
    		}else if( null != getItem(position) && getItem(position) instanceof QuestionSetItem){
    			returnValue = 8;
    		}else if( null != getItem(position) && getItem(position) instanceof VisibleCountItem){
    			returnValue = 11;
    		}else if( null != getItem(position) && getItem(position) instanceof RankedItem){
    			returnValue = 12;
    		}else{
    			if( null != getItem(position)){
    				getItem(position);
    			}
    			// RangeItem is tested last, so an item that is also one of the earlier classes
    			// takes that earlier number instead.
    			if( null != getItem(position) && getItem(position) instanceof RangeItem){
    				returnValue = 14;
    			}
    		}
    	}
		
		
		return returnValue;
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		// Each builder returns either the reused convertView or a newly inflated one; the blank
		// row is the fallback.
		View viewReturn = null;

		// The type number decides the builder, and the same number tells the list which recycled
		// views may be passed in as convertView.
		switch (getItemViewType(position)) {


			case 3 :
				viewReturn = getCoverLetterDetailRow(position, convertView, parent);
				break;	
			case 4 :
				viewReturn = getResumeDetailRow(position, convertView, parent);
				break;
			case 1 :
			case 5 :
				viewReturn = getHeaderRow(position, convertView, parent);
				break;
			case 2 :
				viewReturn = getApplyMethodRow(position, convertView, parent);
				break;	
			case 6 :
				viewReturn = getResumeEditRow(position, convertView, parent);
				break;	
			case 7 :
				viewReturn = getSubmitDataRow(position, convertView, parent);
				break;	
			case 8 :
				viewReturn = getEditableQuestionRow(position, convertView, parent);
				break;	
			case 9 :
				viewReturn = getQuestionButtonsRow(position, convertView, parent);
				break;	
			case 10 :
				viewReturn = getChoiceRow(position, convertView, parent);
				break;	
			case 11 :
				viewReturn = getCheckboxRow(position, convertView, parent);
				break;	
			case 12 :
				viewReturn = getCoverLetterActionRow(position, convertView, parent);
				break;	
			case 13 :
				viewReturn = getCoverLetterEditRow(position, convertView, parent);
				break;	
			case 14 :
				viewReturn = getResumeActionRow(position, convertView, parent);
				break;	
			
			// Type 0, and any number no case lists, falls through to the hidden blank row.
			default:
				viewReturn = getBlankRow(position, convertView, parent);
				break;
				
		}
		
		return viewReturn;
		
	}


	

	@Override
	public int getViewTypeCount() {
		// Android needs every value from getItemViewType to lie from 0 to this count minus 1; 15
		// covers 0 to 14, and a new type number above 14 needs a higher count.
		return 15;
	}


}
