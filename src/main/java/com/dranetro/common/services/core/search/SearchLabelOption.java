/*
 * Pairs a display label with its position, and maps positions 0 through 5 to localized label
 * strings through AppUtils.getString2. Instances cannot change after construction, and the static
 * lookup needs only a Context.
 */
package com.dranetro.common.services.core.search;

import android.content.Context;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

public class SearchLabelOption {

   private String label;
   private int position;

   public SearchLabelOption(String label, int position) {
      this.label = label;
      this.position = position;
   }

    public static String getLocalizedLabel(Context context, int position) {
        int labelId = -1;
        // Each of the six positions selects its own string id, so position 2 yields the
        // searchLabelTwo string.
        switch(position) {
            case 0: {
                labelId = StringIds.searchLabelZero;
                break;
            }
            case 1: {
                labelId = StringIds.searchLabelOne;
                break;
            }
            case 2: {
                labelId = StringIds.searchLabelTwo;
                break;
            }
            case 3: {
                labelId = StringIds.searchLabelThree;
                break;
            }
            case 4: {
                labelId = StringIds.searchLabelFour;
                break;
            }
            case 5: {
                labelId = StringIds.searchLabelFive;
                break;
            }
            // Out-of-range positions, negatives included, return an empty string without any
            // lookup, so the -1 start value is never passed on.
            default: {
                return "";
            }
        }
        return AppUtils.getString2(context, labelId);
    }

   public int getPosition() {
      return this.position;
   }

   public String getLabel() {
      return this.label;
   }

}
