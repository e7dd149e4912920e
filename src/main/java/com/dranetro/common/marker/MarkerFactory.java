/*
 * Picks the map marker bitmap for a group of job-search results that share one marker. Several
 * jobs get a cluster icon. A single job gets an icon chosen by the major group of its O*NET code,
 * in one of four variants depending on whether it is selected and whether the job is preferred.
 * computeIconIndex derives the group number from the code text, and resolveTypeInfo turns it into
 * an OnetTypeInfo, falling back to a default set of drawables. selectIconIndex then picks one of
 * the four drawables from that info.
 */
package com.dranetro.common.marker;

import android.content.Context;

import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.services.occ.model.OnetTypeInfo;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.List;

public class MarkerFactory {

	/**
	 * Assumes a non-empty list, since the first entry is read before any size check. The marker
	 * counts as selected when any item's id equals selectedItemId ignoring case. A null id leaves
	 * it unselected.
	 */
	public static BitmapDescriptor createMarker(Context context, List<VosJobSearchHeader> list,String selectedItemId) {

		VosJobSearchHeader listItem = list.get(0);

		boolean selectedItem = false;

		if (selectedItemId != null) {
			for (VosJobSearchHeader cur : list) {
				if (selectedItemId.equalsIgnoreCase(cur.getId())) {
					selectedItem = true;
					break;
				}
			}
		}

		BitmapDescriptor marker = null;

		// With two or more jobs only the cluster drawable is used, in its selected form if any
		// member matched. The O*NET icon is computed only for a single job.
		if (list.size() > 1) {

			marker = BitmapDescriptorFactory
					.fromResource(selectedItem ? DrawableIds.markerClusterSelected
							: DrawableIds.markerCluster);

		} else {

			int iconIndex = computeIconIndex(context, listItem, selectedItem);
			marker = BitmapDescriptorFactory.fromResource(iconIndex);

		}

		return marker;

	}

	/*
	 * Maps an O*NET major group code to its marker info; null for codes
	 * without one.
	 */
	private static OnetTypeInfo createTypeInfo(Context context, int onetCode) {

		// Each case builds a new info with the group number, a label looked up through
		// AppUtils.getString2, and four drawables. The drawables are passed in the order plain,
		// selected, preferred, selected-and-preferred. The covered codes are the odd numbers from
		// 11 to 55.
		switch (onetCode) {
		case 11:
			return new OnetTypeInfo(11, 
					AppUtils.getString2(context,StringIds.onetGroup11),
					DrawableIds.markerOnet11, DrawableIds.markerOnet11Selected, DrawableIds.markerOnet11Preferred,
					DrawableIds.markerOnet11SelectedPreferred);

		case 13:
			return new OnetTypeInfo(13,
					AppUtils.getString2(context,StringIds.onetGroup13),
					DrawableIds.markerOnet13, DrawableIds.markerOnet13Selected, DrawableIds.markerOnet13Preferred,
					DrawableIds.markerOnet13SelectedPreferred);

		case 23:
			return new OnetTypeInfo(23,
					AppUtils.getString2(context,StringIds.onetGroup23),
					DrawableIds.markerOnet23, DrawableIds.markerOnet23Selected, DrawableIds.markerOnet23Preferred,
					DrawableIds.markerOnet23SelectedPreferred);

		case 15:
			return new OnetTypeInfo(15,
					AppUtils.getString2(context,StringIds.onetGroup15),
					DrawableIds.markerOnet15, DrawableIds.markerOnet15Selected, DrawableIds.markerOnet15Preferred,
					DrawableIds.markerOnet15SelectedPreferred);

		case 17:
			return new OnetTypeInfo(17, 
					AppUtils.getString2(context,StringIds.onetGroup17),
					DrawableIds.markerOnet17, DrawableIds.markerOnet17Selected, DrawableIds.markerOnet17Preferred,
					DrawableIds.markerOnet17SelectedPreferred);
		case 19:
			return new OnetTypeInfo(19, 
					AppUtils.getString2(context,StringIds.onetGroup19),
					DrawableIds.markerOnet19, DrawableIds.markerOnet19Selected, DrawableIds.markerOnet19Preferred,
					DrawableIds.markerOnet19SelectedPreferred);
		case 21:
			return new OnetTypeInfo(21, 
					AppUtils.getString2(context,StringIds.onetGroup21),
					DrawableIds.markerOnet21, DrawableIds.markerOnet21Selected, DrawableIds.markerOnet21Preferred,
					DrawableIds.markerOnet21SelectedPreferred);

		case 25:
			return new OnetTypeInfo(25,
					AppUtils.getString2(context,StringIds.onetGroup25),
					DrawableIds.markerOnet25, DrawableIds.markerOnet25Selected, DrawableIds.markerOnet25Preferred, DrawableIds.markerOnet25SelectedPreferred);

		case 27:
			return new OnetTypeInfo(27,
					AppUtils.getString2(context,StringIds.onetGroup27),
					DrawableIds.markerOnet27, DrawableIds.markerOnet27Selected, DrawableIds.markerOnet27Preferred, DrawableIds.markerOnet27SelectedPreferred);

		case 29:
			return new OnetTypeInfo(29,
					AppUtils.getString2(context,StringIds.onetGroup29),
					DrawableIds.markerOnet29, DrawableIds.markerOnet29Selected, DrawableIds.markerOnet29Preferred, DrawableIds.markerOnet29SelectedPreferred);

		case 31:
			return new OnetTypeInfo(31, 
					AppUtils.getString2(context,StringIds.onetGroup31),
					DrawableIds.markerOnet31, DrawableIds.markerOnet31Selected, DrawableIds.markerOnet31Preferred, DrawableIds.markerOnet31SelectedPreferred);

		case 33:
			return new OnetTypeInfo(33, 
					AppUtils.getString2(context,StringIds.onetGroup33),
					DrawableIds.markerOnet33, DrawableIds.markerOnet33Selected, DrawableIds.markerOnet33Preferred, DrawableIds.markerOnet33SelectedPreferred);

		case 35:
			return new OnetTypeInfo(35,
					AppUtils.getString2(context,StringIds.onetGroup35),
					DrawableIds.markerOnet35, DrawableIds.markerOnet35Selected, DrawableIds.markerOnet35Preferred, DrawableIds.markerOnet35SelectedPreferred);
		case 37:
			return new OnetTypeInfo(37, 
					AppUtils.getString2(context,StringIds.onetGroup37),
					DrawableIds.markerOnet37, DrawableIds.markerOnet37Selected, DrawableIds.markerOnet37Preferred, DrawableIds.markerOnet37SelectedPreferred);

		case 39:
			return new OnetTypeInfo(39,
					AppUtils.getString2(context,StringIds.onetGroup39),
					DrawableIds.markerOnet39, DrawableIds.markerOnet39Selected, DrawableIds.markerOnet39Preferred, DrawableIds.markerOnet39SelectedPreferred);

		case 41:
			return new OnetTypeInfo(41,
					AppUtils.getString2(context,StringIds.onetGroup41),
					DrawableIds.markerOnet41, DrawableIds.markerOnet41Selected, DrawableIds.markerOnet41Preferred, DrawableIds.markerOnet41SelectedPreferred);

		case 43:
			return new OnetTypeInfo(43,
					AppUtils.getString2(context,StringIds.onetGroup43),
					DrawableIds.markerOnet43, DrawableIds.markerOnet43Selected, DrawableIds.markerOnet43Preferred, DrawableIds.markerOnet43SelectedPreferred);

		case 45:
			return new OnetTypeInfo(45,
					AppUtils.getString2(context,StringIds.onetGroup45),
					DrawableIds.markerOnet45, DrawableIds.markerOnet45Selected, DrawableIds.markerOnet45Preferred, DrawableIds.markerOnet45SelectedPreferred);

		case 47:
			return new OnetTypeInfo(47,
					AppUtils.getString2(context,StringIds.onetGroup47),
					DrawableIds.markerOnet47, DrawableIds.markerOnet47Selected, DrawableIds.markerOnet47Preferred, DrawableIds.markerOnet47SelectedPreferred);

		case 49:
			return new OnetTypeInfo(49,
					AppUtils.getString2(context,StringIds.onetGroup49),
					DrawableIds.markerOnet49, DrawableIds.markerOnet49Selected, DrawableIds.markerOnet49Preferred, DrawableIds.markerOnet49SelectedPreferred);

		case 51:
			return new OnetTypeInfo(51,
					AppUtils.getString2(context,StringIds.onetGroup51),
					DrawableIds.markerOnet51, DrawableIds.markerOnet51Selected, DrawableIds.markerOnet51Preferred, DrawableIds.markerOnet51SelectedPreferred);

		case 53:
			return new OnetTypeInfo(53,
					AppUtils.getString2(context,StringIds.onetGroup53),
					DrawableIds.markerOnet53, DrawableIds.markerOnet53Selected, DrawableIds.markerOnet53Preferred, DrawableIds.markerOnet53SelectedPreferred);

		case 55:
			return new OnetTypeInfo(55, 
					AppUtils.getString2(context,StringIds.onetGroup55),
					DrawableIds.markerOnet55, DrawableIds.markerOnet55Selected, DrawableIds.markerOnet55Preferred, DrawableIds.markerOnet55SelectedPreferred);

		default:
			return null;

		}
	}

	/**
	 * Never returns null. A null or zero code and any code createTypeInfo does not cover, such as
	 * 12, both get the default info.
	 */
	private static OnetTypeInfo resolveTypeInfo(Context context,
			Integer code) {

		if (code == null || code == 0) {
			return defaultTypeInfo(context);
		}

		OnetTypeInfo typeInfo = createTypeInfo(context,code);

		if (typeInfo == null) {
			typeInfo = defaultTypeInfo(context);
		}

		return typeInfo;
	}

	/**
	 * Returns a drawable resource id, which createMarker hands to
	 * BitmapDescriptorFactory.fromResource.
	 */
	public static int computeIconIndex(Context context,
			VosJobSearchHeader item,boolean selected) {

		// Stays 0 unless a group number is parsed; 0 selects the default icons.
		Integer code = 0;

		if (item.getOnetCode() != null && !"".equals(item.getOnetCode().trim())) {

			// the major group is the first two digits of the O*NET code
			int period = 2;
			// Codes of three characters or fewer, such as "15", are not parsed and get the default
			// icon. For "15-1132.00" the first two characters, "15", parse to 15 and pick group
			// 15.
			if (item.getOnetCode().length() > 3) {
				int periodMax = item.getOnetCode().length();
				if (period < periodMax) {
					// A non-numeric prefix, such as "ab" or " 1" when the untrimmed code starts
					// with a space, throws NumberFormatException. The exception is printed and
					// code stays 0.
					try {
						code = Integer.valueOf(item.getOnetCode().substring(0,
								period));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}

		OnetTypeInfo typeInfo = null;

		// A parsed negative prefix such as "-1" is not positive, so it is resolved as 0 and gets
		// the default icons.
		if (code > 0) {
			typeInfo = resolveTypeInfo(context,code);
		} else {
			typeInfo = resolveTypeInfo(context,0);
		}

		return selectIconIndex(typeInfo,selected,item.isPreferred());
	}

	/**
	 * Builds a fresh info on each call, with a null group number, the default label and the four
	 * default drawables.
	 */
	private static OnetTypeInfo defaultTypeInfo(Context context) {

		return new OnetTypeInfo(null,
				AppUtils.getString2(context,StringIds.onetGroupDefault),
				DrawableIds.markerDefault, DrawableIds.markerDefaultSelected, DrawableIds.markerDefaultPreferred, DrawableIds.markerDefaultSelectedPreferred);

	}

	/**
	 * The updated flag is the selection state. Selected and preferred gives index 3, selected only
	 * gives 1, preferred only gives 2, and neither gives 0. These indexes line up with the
	 * drawable order passed to the OnetTypeInfo constructor.
	 */
	private static int selectIconIndex(OnetTypeInfo info,boolean updated,
			boolean preferred) {
		return info.getIcon(updated ? (preferred ? 3 : 1)
				: (preferred ? 2 : 0));
	}
}
