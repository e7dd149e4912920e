/*
 * Keeps the selection fields of the shared search criteria held by SearchState in step with the
 * user's picks, and marks loaded filter entries that match those fields. The three update methods
 * write the Moc, Onet and Soc selections into SearchState's search data. The Onet and Soc updates
 * both end by putting an empty MocData in place of the Moc selection, so a later Onet or Soc pick
 * drops any Moc pick. applyFilterSelection works the other way: it reads that same state and sets
 * the selected flag on entries of a DetailDataBundle, chosen by the bundle's concrete class and
 * type code. Text is compared after trim, and in some branches also after lowercasing with
 * Locale.US, so the matching rules differ from branch to branch.
 */
package com.dranetro.common.marker;

import android.content.Context;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.services.core.detail.DetailData;
import com.dranetro.common.services.core.detail.DetailDataBundle;
import com.dranetro.common.services.core.search.SearchCriteria;
import com.dranetro.common.services.geography.model.LocationData;
import com.dranetro.common.services.geography.model.LocationDataBundle;
import com.dranetro.common.services.occ.model.MocData;
import com.dranetro.common.services.occ.model.MocDataBundle;
import com.dranetro.common.services.occ.model.OnetData;
import com.dranetro.common.services.occ.model.OnetDataBundle;
import com.dranetro.common.services.occ.model.SelectedOnets;
import com.dranetro.common.services.occ.model.SelectedSocs;
import com.dranetro.common.services.occ.model.SocData;
import com.dranetro.common.services.occ.model.SocDataBundle;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds no state of its own. Every method returns void and reads and writes
 * SearchState.getInstance().getSearchData(), so callers see the results only through that
 * singleton.
 */
public class SelectionUpdater {

    // Type 15 selects by key (selecting the current key again clears it), type 14 by branch name.
    public static void updateOccSelection(int selectionResource, MocData mocData) {
        // Outcomes in key mode: with no current selection, an invalid mocData is ignored and a
        // valid one is stored. When both are valid and the keys are equal, the current selection
        // is cleared in place. When both are valid and the keys differ, mocData is stored.
        if (selectionResource == 15) {
            if (SearchState.getInstance().getSearchData().getMocSelection() == null) {
                if (!mocData.isValid()) {
                    return;
                }
            } else if (SearchState.getInstance().getSearchData().getMocSelection().isValid() && mocData.isValid()) {
                // Keys are compared after lowercasing with Locale.US and trimming, so a current
                // key ' Abc ' and a new key 'abc' count as the same pick, and the selection is
                // cleared instead of replaced.
                if (SearchState.getInstance().getSearchData().getMocSelection().getKey().toLowerCase(Locale.US).trim().equals(mocData.getKey().toLowerCase(Locale.US).trim())) {
                    // Calls updateCriteria with three empty strings on the existing selection
                    // object instead of storing mocData, so that object stays in place.
                    SearchState.getInstance().getSearchData().getMocSelection().updateCriteria("", "", "");
                    return;
                }
            } else if (!SearchState.getInstance().getSearchData().getMocSelection().hasBranchName() || !mocData.isValid()) {
                return;
            }
        } else if (selectionResource == 14) {
            if (SearchState.getInstance().getSearchData().getMocSelection() != null && SearchState.getInstance().getSearchData().getMocSelection().hasBranchName() && SearchState.getInstance().getSearchData().getMocSelection().getBranchName().toLowerCase(Locale.US).trim().equals(mocData.getBranchName().toLowerCase(Locale.US).trim())) {
                return;
            }
        } else {
            // Any other selectionResource leaves the state unchanged.
            return;
        }
        // Every path that reaches this line replaces the Moc selection. Unlike the other two
        // update methods, this one never creates default search data, so the search data must
        // already exist.
        SearchState.getInstance().getSearchData().setMocSelection(mocData);
    }

    public static void updateOnetSelection(Context context, ArrayList<OnetData> elements) {
        // Default criteria are built from context first, so the code below can dereference
        // getSearchData() without checking it again.
        if (SearchState.getInstance().getSearchData() == null) {
            SearchState.getInstance().setSearchData(SearchCriteria.createDefault(context));
        }
        // A null or empty list changes nothing, not even the Moc selection.
        if (elements != null && elements.size() != 0) {
            boolean bks = false;
            // A single "all"/"todo" entry removes every selection of its SOC group
            boolean all = elements.size() == 1 && elements.get(0) != null && elements.get(0).isValid() && ("all".equals(elements.get(0).getKey().toLowerCase(Locale.US).trim()) || "todo".equals(elements.get(0).getKey().toLowerCase(Locale.US).trim()));
            if (all) {
                AppLogger.getInstance().info("SA", "onUpdateOnetSelection --- type:All");
                // bks is set from the entry's SocGroupDescription through Boolean.valueOf, which
                // is true only for 'true' in any letter case. For example, 'TRUE' sets it, but
                // 'yes' or '1' do not. When bks is set, the Soc selection is left untouched below.
                boolean hasDescription = (elements.get(0).getSocGroupDescription() != null && !"".equals(elements.get(0).getSocGroupDescription().trim()));
                if (hasDescription && Boolean.valueOf(elements.get(0).getSocGroupDescription().trim())) {
                    bks = true;
                }
                // With no stored Onets there is nothing to remove, so an empty selection is
                // installed.
                if (SearchState.getInstance().getSearchData().getOccSelection() == null || SearchState.getInstance().getSearchData().getOccSelection().getSelectedOnets() == null || SearchState.getInstance().getSearchData().getOccSelection().getSelectedOnets().size() <= 0) {
                    AppLogger.getInstance().info("SA", "onUpdateOnetSelection --- res o sele");
                    SearchState.getInstance().getSearchData().setOccSelection(new SelectedOnets(new ArrayList<>()));
                } else {
                    AppLogger.getInstance().info("SA", "onUpdateOnetSelection --- edi o sele");
                    ArrayList<OnetData> osz = new ArrayList<>();
                    // Keeps each valid stored Onet whose SOC group differs from the entry's group,
                    // compared after lowercasing with Locale.US and trimming. Null and invalid
                    // stored entries are dropped as well.
                    for (OnetData onet : SearchState.getInstance().getSearchData().getOccSelection().getSelectedOnets()) {
                        if (onet != null && onet.isValid() && !onet.getSocGroup().toLowerCase(Locale.US).trim().equals(elements.get(0).getSocGroup().toLowerCase(Locale.US).trim())) {
                            osz.add(onet);
                        }
                    }
                    AppLogger.getInstance().info("SA", "onUpdateOnetSelection --- IF osz" + osz.size());
                    // The filtered copy is written back into the existing list with clear and then
                    // addAll, so the selection keeps its list object. osz has to be complete
                    // before the clear, because the loop above reads this same list.
                    SearchState.getInstance().getSearchData().getOccSelection().getSelectedOnets().clear();
                    SearchState.getInstance().getSearchData().getOccSelection().getSelectedOnets().addAll(osz);
                }
                // Unless bks is set, matching Socs are removed too, so the group disappears from
                // both selections.
                if (!bks) {
                    AppLogger.getInstance().info("SA", "onUpdateOnetSelection --- bks:false");
                    if (SearchState.getInstance().getSearchData() == null || SearchState.getInstance().getSearchData().getSocSelection() == null || SearchState.getInstance().getSearchData().getSocSelection().getSelectedSocs() == null || SearchState.getInstance().getSearchData().getSocSelection().getSelectedSocs().size() <= 0) {
                        AppLogger.getInstance().info("SA", "onUpdateOnetSelection --- no edi");
                        SearchState.getInstance().getSearchData().setSocSelection(new SelectedSocs(new ArrayList<>()));
                    } else {
                        ArrayList<SocData> socs = new ArrayList<>();
                        for (SocData soc : SearchState.getInstance().getSearchData().getSocSelection().getSelectedSocs()) {
                            // A Soc matches when its data equals the entry's SOC group after
                            // lowercasing and trimming. For example, group 'G1' removes a Soc
                            // whose data is ' g1 '.
                            if (soc != null && soc.isValid() && !soc.getData().toLowerCase(Locale.US).trim().equals(elements.get(0).getSocGroup().toLowerCase(Locale.US).trim())) {
                                socs.add(soc);
                            }
                        }
                        // Unlike the Onet step above, a new list is installed through
                        // setSelectedSocs instead of being refilled in place.
                        SearchState.getInstance().getSearchData().getSocSelection().setSelectedSocs(socs);
                    }
                }
            } else {
                AppLogger.getInstance().info("SA", "onUpdateOnetSelection --- type:RG");
                // With no stored Onets, the selection becomes the valid elements, kept in their
                // original order.
                if (SearchState.getInstance().getSearchData().getOccSelection() == null || SearchState.getInstance().getSearchData().getOccSelection().getSelectedOnets() == null || SearchState.getInstance().getSearchData().getOccSelection().getSelectedOnets().size() <= 0) {
                    ArrayList<OnetData> osz = new ArrayList<>();
                    for (OnetData elud : elements) {
                        if (elud != null && elud.isValid()) {
                            osz.add(elud);
                        }
                    }
                    AppLogger.getInstance().info("SA", "onUpdateOnetSelection --- EL osz" + osz.size());
                    SearchState.getInstance().getSearchData().setOccSelection(new SelectedOnets(osz));
                } else {
                    ArrayList<OnetData> osz = new ArrayList<>();
                    String selGrp = null;
                    // selGrp is the SOC group of the first element whose group is non-null and not
                    // equal to the empty string. A group made only of spaces still counts, and
                    // later elements are never checked against it.
                    for (OnetData elud : elements) {
                        if (!(elud == null || elud.getSocGroup() == null || "".equals(elud.getSocGroup()))) {
                            selGrp = elud.getSocGroup();
                            break;
                        }
                    }
                    if (selGrp != null) {
                        // Replacement mode puts all elements first, without filtering, followed by
                        // the stored valid Onets from other groups. For example, stored [A in g1,
                        // B in g2] and elements [C in g1] give [C, B]. This group comparison trims
                        // but is case-sensitive, unlike the 'all' path.
                        osz.addAll(elements);
                        for (OnetData onet2 : SearchState.getInstance().getSearchData().getOccSelection().getSelectedOnets()) {
                            if (onet2 != null && onet2.isValid() && !onet2.getSocGroup().trim().equals(selGrp.trim())) {
                                osz.add(onet2);
                            }
                        }
                        SearchState.getInstance().getSearchData().getOccSelection().setSelectedOnets(osz);
                    } else {
                        // When no element names a group, valid elements not accepted by
                        // OnetMatcher.matchesOnetData on their data are appended to the stored
                        // list in place. They are not checked against entries already stored.
                        for (OnetData elud : elements) {
                            if (elud != null && elud.isValid() && !OnetMatcher.matchesOnetData(elud.getData())) {
                                osz.add(elud);
                            }
                        }
                        AppLogger.getInstance().info("SA", "onUpdateOnetSelection --- osz" + osz.size() + " ---dstsz" + SearchState.getInstance().getSearchData().getOccSelection().getSelectedOnets().size());
                        SearchState.getInstance().getSearchData().getOccSelection().getSelectedOnets().addAll(osz);
                    }
                }
            }
            // This step runs after both modes, including the 'all' removal.
            if (SearchState.getInstance().getSearchData() != null) {
                SearchState.getInstance().getSearchData().setMocSelection(new MocData());
            }
        }
    }

    public static void updateSocSelection(Context context, SocData soc) {
        if (SearchState.getInstance().getSearchData() == null) {
            SearchState.getInstance().setSearchData(SearchCriteria.createDefault(context));
        }
        // A null or invalid soc is ignored completely, including the Moc reset.
        if (soc != null && soc.isValid()) {
            // The incoming soc is flagged as the filter resource. The branches below clear that
            // flag on the stored valid Socs they touch, so the newest pick carries it.
            soc.setAsFilterResource(true);
            AppLogger.getInstance().info("SEUtil", "onUpdateSocSelection --- v sdat");
            // The key is compared after lowercasing with Locale.US and trimming, so ' ALL '
            // qualifies. A Soc 'all' empties the whole Onet selection, whereas the Onet 'all' path
            // removes only one group.
            if ("all".equals(soc.getKey().toLowerCase(Locale.US).trim()) || "todo".equals(soc.getKey().toLowerCase(Locale.US).trim())) {
                AppLogger.getInstance().info("SEUtil", "onUpdateSocSelection -- mondo");
                SearchState.getInstance().getSearchData().setSocSelection(new SelectedSocs(new ArrayList<>()));
                SearchState.getInstance().getSearchData().setOccSelection(new SelectedOnets(new ArrayList<>()));
            } else {
                AppLogger.getInstance().info("SEUtil", "onUpdateSocSelection --- na");
                ArrayList<SocData> socSel = new ArrayList<>();
                if (SearchState.getInstance().getSearchData().getSocSelection() == null || SearchState.getInstance().getSearchData().getSocSelection().getSelectedSocs() == null || SearchState.getInstance().getSearchData().getSocSelection().getSelectedSocs().size() == 0) {
                    AppLogger.getInstance().info("SEUtil", "");
                    socSel.add(soc);
                    SearchState.getInstance().getSearchData().setSocSelection(new SelectedSocs(socSel));
                } else {
                    AppLogger.getInstance().info("SEUtil", "onUpdateSocSelection -- hsc");
                    boolean contains = false;
                    for (SocData csoc : SearchState.getInstance().getSearchData().getSocSelection().getSelectedSocs()) {
                        // Presence is tested by trimmed, case-sensitive data, not by key or by
                        // object identity.
                        if (csoc != null && csoc.isValid() && csoc.getData().trim().equals(soc.getData().trim())) {
                            contains = true;
                            break;
                        }
                    }
                    if (contains) {
                        AppLogger.getInstance().info("SEUtil", "onUpdateSocSelection -- NIC");
                        // Rebuilds the list without the entry that has the same data, also
                        // dropping null and invalid entries, and then appends the incoming soc.
                        // For example, stored [X, Y] and an incoming Y with the same data give [X,
                        // new Y], and the old Y object is gone.
                        for (SocData csoc2 : SearchState.getInstance().getSearchData().getSocSelection().getSelectedSocs()) {
                            if (csoc2 != null && csoc2.isValid() && !csoc2.getData().trim().equals(soc.getData().trim())) {
                                csoc2.setAsFilterResource(false);
                                socSel.add(csoc2);
                            }
                        }
                        socSel.add(soc);
                        // socSel is fully built from this list before the clear, and is then
                        // written back into the same list object.
                        SearchState.getInstance().getSearchData().getSocSelection().getSelectedSocs().clear();
                        SearchState.getInstance().getSearchData().getSocSelection().getSelectedSocs().addAll(socSel);
                    } else {
                        AppLogger.getInstance().info("SEUtil", "onUpdateSocSelection -- YiC");
                        // For a Soc not yet present, each stored valid Soc loses the filter flag
                        // and soc is appended. For example, stored [X, Y] plus Z gives [X, Y, Z].
                        // Null and invalid entries stay in the list untouched.
                        for (SocData csoc3 : SearchState.getInstance().getSearchData().getSocSelection().getSelectedSocs()) {
                            if (csoc3 != null && csoc3.isValid()) {
                                csoc3.setAsFilterResource(false);
                            }
                        }
                        SearchState.getInstance().getSearchData().getSocSelection().getSelectedSocs().add(soc);
                    }
                }
            }
            // The same Moc reset as in updateOnetSelection, applied to every valid soc, including
            // 'all'.
            if (SearchState.getInstance().getSearchData() != null) {
                SearchState.getInstance().getSearchData().setMocSelection(new MocData());
            }
        }
    }

    // Marks the entries of a freshly loaded filter bundle that match the current search selection.
    public static void applyFilterSelection(DetailDataBundle ddb) {
        // These locals are shared by the branches below. res is typed DetailData, so a single
        // setAsSelected call works for every kind of entry.
        StringBuilder stringBuilder;
        DetailData res;
        // ddb must be non-null, because toString is called on it before any type check. A bundle
        // of any class other than the four handled below is only logged.
        AppLogger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- dataAsset:" + ddb.toString());
        int a;
        if (ddb instanceof SocDataBundle) {
            AppLogger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- SOCDBle");
            // Soc entries are only ever set to selected, never cleared, so flags that were already
            // true stay true.
            if (SearchState.getInstance().getSearchData() != null && SearchState.getInstance().getSearchData().getSocSelection() != null && SearchState.getInstance().getSearchData().getSocSelection().hasSelectedSocs()) {
                a = 0;
                while (a < ddb.getKeyValueData().size()) {
                    // Skips nulls, items that are not SocData, and entries whose isNotValid
                    // returns true.
                    if (ddb.getKeyValueData().get(a) != null && (ddb.getKeyValueData().get(a) instanceof SocData) && !((DetailData) ddb.getKeyValueData().get(a)).isNotValid()) {
                        res = (SocData) ddb.getKeyValueData().get(a);
                        // Each entry is compared with every valid stored Soc by trimmed data.
                        // Every matching entry is marked, and the scan does not stop at the first
                        // hit.
                        for (SocData chk : SearchState.getInstance().getSearchData().getSocSelection().getValidSocs()) {
                            if (chk != null && chk.isValid() && res.getData().trim().equals(chk.getData().trim())) {
                                AppLogger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- sas");
                                res.setAsSelected(true);
                            }
                        }
                    }
                    a++;
                }
            }
        } else if (ddb instanceof OnetDataBundle) {
            AppLogger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- OnetDBle");
            // Follows the same scheme as the Soc branch, using the valid Onets of the Onet
            // selection and a trimmed, case-sensitive comparison of data.
            if (SearchState.getInstance().getSearchData() != null && SearchState.getInstance().getSearchData().getOccSelection() != null && SearchState.getInstance().getSearchData().getOccSelection().hasSelectedOnets()) {
                for (a = 0; a < ddb.getKeyValueData().size(); a++) {
                    if (ddb.getKeyValueData().get(a) != null && (ddb.getKeyValueData().get(a) instanceof OnetData) && !((DetailData) ddb.getKeyValueData().get(a)).isNotValid()) {
                        res = (OnetData) ddb.getKeyValueData().get(a);
                        for (OnetData chk2 : SearchState.getInstance().getSearchData().getOccSelection().getValidOnets()) {
                            if (chk2 != null && chk2.isValid() && chk2.getData().trim().equals(res.getData().trim())) {
                                AppLogger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- sas");
                                res.setAsSelected(true);
                            }
                        }
                    }
                }
            }
        } else if (ddb instanceof MocDataBundle) {
            stringBuilder = new StringBuilder();
            stringBuilder.append("onPostExecute getFilterDataWorker --- MocDBle ---- sd:");
            // Appends the search data's toString, or nothing when the search data is null.
            stringBuilder.append(SearchState.getInstance().getSearchData() != null ? SearchState.getInstance().getSearchData().toString() : "");
            AppLogger.getInstance().info("SACT", stringBuilder.toString());
            // A stored Moc selection is required. Bundle types other than 14 and 15 mark nothing.
            if (SearchState.getInstance().getSearchData() != null && SearchState.getInstance().getSearchData().getMocSelection() != null) {
                // Key mode marks only the first valid MocData whose key matches the stored key,
                // both lowercased with Locale.US and trimmed, and then returns. Other entries keep
                // their existing flags.
                if (ddb.getType() == 15 && SearchState.getInstance().getSearchData().getMocSelection().isValid()) {
                    for (a = 0; a < ddb.getKeyValueData().size(); a++) {
                        if (ddb.getKeyValueData().get(a) != null && (ddb.getKeyValueData().get(a) instanceof MocData) && ((DetailData) ddb.getKeyValueData().get(a)).isValid()) {
                            MocData md = (MocData) ddb.getKeyValueData().get(a);
                            if (md.getKey().toLowerCase(Locale.US).trim().equals(SearchState.getInstance().getSearchData().getMocSelection().getKey().toLowerCase(Locale.US).trim())) {
                                AppLogger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- occ sas");
                                md.setAsSelected(true);
                                return;
                            }
                        }
                    }
                } else if (ddb.getType() == 14 && SearchState.getInstance().getSearchData().getMocSelection().hasBranchName()) {
                    // Branch mode sets the flag on every MocData entry: true on a branch-name
                    // match and false otherwise. Several entries can therefore end up selected,
                    // stale flags are cleared, and entry validity is not checked.
                    for (a = 0; a < ddb.getKeyValueData().size(); a++) {
                        if (ddb.getKeyValueData().get(a) != null && (ddb.getKeyValueData().get(a) instanceof MocData)) {
                            MocData dmd = (MocData) ddb.getKeyValueData().get(a);
                            if (!dmd.hasBranchName() || !dmd.getBranchName().toLowerCase(Locale.US).trim().equals(SearchState.getInstance().getSearchData().getMocSelection().getBranchName().toLowerCase(Locale.US).trim())) {
                                dmd.setAsSelected(false);
                            } else {
                                AppLogger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- brch sas");
                                dmd.setAsSelected(true);
                            }
                        }
                    }
                }
            }
        } else if (ddb instanceof LocationDataBundle) {
            stringBuilder = new StringBuilder();
            stringBuilder.append("onPostExecute getFilterDataWorker --- LocDBle t:");
            stringBuilder.append(ddb.getType());
            AppLogger.getInstance().info("SACT", stringBuilder.toString());
            // Without search data nothing is marked. A type code outside 10 to 13 also marks
            // nothing, and entries that do not match keep whatever flag they already had.
            if (SearchState.getInstance().getSearchData() != null) {
                // Each location type is checked against its own field of the search state: 11 with
                // city, 10 with state, 13 with zip and 12 with county. A null or blank field
                // skips marking. The first trimmed, case-sensitive match is marked, and the method
                // returns.
                if (ddb.getType() == 11 && SearchState.getInstance().getSearchData().getCity() != null && !"".equals(SearchState.getInstance().getSearchData().getCity().trim())) {
                    for (a = 0; a < ddb.getKeyValueData().size(); a++) {
                        if (ddb.getKeyValueData().get(a) != null && (ddb.getKeyValueData().get(a) instanceof LocationData) && !((DetailData) ddb.getKeyValueData().get(a)).isNotValid()) {
                            res = (LocationData) ddb.getKeyValueData().get(a);
                            if (res.getData().trim().equals(SearchState.getInstance().getSearchData().getCity().trim())) {
                                AppLogger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- sas");
                                res.setAsSelected(true);
                                return;
                            }
                        }
                    }
                } else if (ddb.getType() == 10 && SearchState.getInstance().getSearchData().getState() != null && !"".equals(SearchState.getInstance().getSearchData().getState().trim())) {
                    for (a = 0; a < ddb.getKeyValueData().size(); a++) {
                        if (ddb.getKeyValueData().get(a) != null && (ddb.getKeyValueData().get(a) instanceof LocationData) && !((DetailData) ddb.getKeyValueData().get(a)).isNotValid()) {
                            res = (LocationData) ddb.getKeyValueData().get(a);
                            if (res.getData().trim().equals(SearchState.getInstance().getSearchData().getState().trim())) {
                                AppLogger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- sas");
                                res.setAsSelected(true);
                                return;
                            }
                        }
                    }
                } else if (ddb.getType() == 13 && SearchState.getInstance().getSearchData().getZip() != null && !"".equals(SearchState.getInstance().getSearchData().getZip().trim())) {
                    for (a = 0; a < ddb.getKeyValueData().size(); a++) {
                        if (ddb.getKeyValueData().get(a) != null && (ddb.getKeyValueData().get(a) instanceof LocationData) && !((DetailData) ddb.getKeyValueData().get(a)).isNotValid()) {
                            res = (LocationData) ddb.getKeyValueData().get(a);
                            if (res.getData().trim().equals(SearchState.getInstance().getSearchData().getZip().trim())) {
                                AppLogger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- sas");
                                res.setAsSelected(true);
                                return;
                            }
                        }
                    }
                } else if (ddb.getType() == 12 && SearchState.getInstance().getSearchData().getCounty() != null && !"".equals(SearchState.getInstance().getSearchData().getCounty().trim())) {
                    for (a = 0; a < ddb.getKeyValueData().size(); a++) {
                        if (ddb.getKeyValueData().get(a) != null && (ddb.getKeyValueData().get(a) instanceof LocationData) && !((DetailData) ddb.getKeyValueData().get(a)).isNotValid()) {
                            res = (LocationData) ddb.getKeyValueData().get(a);
                            if (res.getData().trim().equals(SearchState.getInstance().getSearchData().getCounty().trim())) {
                                AppLogger.getInstance().info("SACT", "onPostExecute getFilterDataWorker --- sas");
                                res.setAsSelected(true);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
