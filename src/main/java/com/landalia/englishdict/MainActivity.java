/*
 * Dictionary screen with eight drawer sections (morphemes, roots, prefixes, suffixes,
 * word-to-morpheme entries, medical prefixes, medical suffixes and a personal word list). The
 * selected section index lives in the shared DictionaryLoader instance; it is restored from
 * default shared preferences in onCreate and saved back in onDestroy. The personal list is
 * deserialized from a private file in onCreate and written back in onDestroy only when marked
 * changed. Each section is shown by swapping a MorphemeFragment built for that index into the
 * container. The fragment loads its list through the loader, binds it to a MorphemeAdapter
 * filtered by the search view, and adds to or removes from the personal list through a context
 * menu.
 */
package com.landalia.englishdict;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.landalia.commons.AdLoader;
import com.landalia.englishall.R;
import com.landalia.englishdict.loader.DictEntry;
import com.landalia.englishdict.loader.DictionaryLoader;
import com.landalia.englishdict.loader.FavoriteEntry;
import com.landalia.englishdict.loader.Morpheme;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The position is written to the loader's selectedSection before the title lookup. A position outside
     * selections gives an empty title instead of an index error.
     */
    private void selectSection(int position) {
        DictionaryLoader.getInstance(null).selectedSection = position;
        DictionaryLoader loader = DictionaryLoader.getInstance(this);
        setTitle(loader.selectedSection < loader.selections.length && loader.selectedSection >= 0
                ? loader.selections[loader.selectedSection] : "");
        // The fragment receives the position as an argument and reads its section from there, not
        // from the loader; the drawer is closed so the new list is visible at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.dict_container, MorphemeFragment.newInstance(position)).commit();
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawers();
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        boolean b;
        int section = 0;
        switch (item.getItemId()) {
            // Placing default on the same branch as selection1 maps any unlisted item id to
            // section 0.
            default:
            case R.id.selection1:
                section = 0;
                break;
            case R.id.selection2:
                section = 1;
                break;
            case R.id.selection3:
                section = 2;
                break;
            case R.id.selection4:
                section = 3;
                break;
            case R.id.selection5:
                section = 4;
                break;
            case R.id.selection6:
                section = 5;
                break;
            case R.id.selection7:
                section = 6;
                break;
            case R.id.selection8:
                section = 7;
                break;
        }
        // The personal word list can only be shown when it has entries
        if (section == 7) {
            b = DictionaryLoader.getInstance(this).morphemes.size() > 0 ? true : false;
        } else {
            b = true;
        }
        if (b) {
            selectSection(section);
        } else {
            Toast.makeText(this, getString(R.string.dict_mydict_empty), Toast.LENGTH_LONG).show();
        }
        // Returns true in both branches, including when the empty personal list is refused with a
        // toast.
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer consumes Back, so only a second Back with the drawer closed leaves the
        // screen.
        if (drawer.isDrawerOpen()) {
            drawer.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Reads the position that onDestroy saves under the same key; on first run the default 0
        // selects the morpheme section.
        DictionaryLoader.getInstance(this).selectedSection = PreferenceManager.getDefaultSharedPreferences(DictionaryLoader.context)
                .getInt("mCurrentSelectedPosition", 0);
        DictionaryLoader loader = DictionaryLoader.getInstance(this);
        List list = null;
        // Any failure while reading, such as a missing file on first run or a stored object that
        // does not deserialize, leaves list null, and the finally block then installs an empty
        // ArrayList, so morphemes is set to a list on this path.
        try {
            FileInputStream fis = DictionaryLoader.context.openFileInput(DictionaryLoader.myWordListFileName);
            ObjectInputStream ois = new ObjectInputStream(fis);
            list = (List) ois.readObject();
            ois.close();
            fis.close();
        } catch (Exception e) {
        } finally {
            loader.morphemes = (list != null) ? list : new ArrayList<>();
        }
        setContentView(R.layout.dict_activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer button to the drawer, and syncState sets its icon
        // to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The list is loaded above before this call because section 7 reads morphemes directly. A
        // restored section does not go through the empty-list check in onNavigationItemSelected.
        selectSection(DictionaryLoader.getInstance(this).selectedSection);
        AdLoader.updateUseCount(this, false, findViewById(R.id.dict_container));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DictionaryLoader loader = DictionaryLoader.getInstance(this);
        // The file is rewritten only when wordListChanged was set by an add or delete in the
        // fragment. A write that throws leaves the flag set.
        if (loader.wordListChanged) {
            try {
                FileOutputStream fos = DictionaryLoader.context.openFileOutput(DictionaryLoader.myWordListFileName, Context.MODE_PRIVATE);
                ObjectOutputStream out = new ObjectOutputStream(fos);
                // The whole personal list is serialized as one object, the same form that onCreate
                // reads back with readObject.
                out.writeObject(loader.morphemes);
                // The flag is cleared only after writeObject returns, so a failed write is tried
                // again on the next onDestroy.
                loader.wordListChanged = false;
                out.close();
                fos.close();
            } catch (Exception e) {
            }
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(DictionaryLoader.context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("version", 10);
        // Saves the section that onCreate restores on the next launch.
        editor.putInt("mCurrentSelectedPosition", loader.selectedSection);
        // commit writes synchronously, so the values are stored before the activity is gone.
        editor.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.myEmail:
                try {
                    Intent mail_intent = new Intent(android.content.Intent.ACTION_SENDTO);
                    mail_intent.setData(Uri.parse("mailto:feedback@mail.example"));
                    mail_intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    mail_intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback));
                    startActivity(mail_intent);
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.no_mail_client),
                            Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.aboutMe: {
                Intent intent = new Intent(this, com.landalia.commons.AboutMeActivity.class);
                // This screen passes its own description to the shared about screen as the
                // app_detail extra.
                intent.putExtra("app_detail", getString(R.string.dict_app_detail));
                startActivity(intent);
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * One list page per section. The section index comes from the arguments set in newInstance, so
     * the page does not depend on the loader's selectedSection. selectedItem holds the last
     * clicked or long-pressed row for the context menu actions.
     */
    public static final class MorphemeFragment extends Fragment implements SearchView.OnQueryTextListener {
        ListView morphemeList;
        Morpheme selectedItem;
        SearchView searchView;
        MorphemeAdapter adapter;

        public static MorphemeFragment newInstance(int section_number) {
            MorphemeFragment fragment = new MorphemeFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", section_number);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
            View rootView = inflater.inflate(R.layout.dict_fragment_morphem, container, false);
            morphemeList = (ListView) rootView.findViewById(R.id.morphemListView);
            searchView = (SearchView) rootView.findViewById(R.id.morphemSearchView);
            int section_number = getArguments().getInt("section_number");
            List<Morpheme> mdata = null;
            // Indexes 0 to 7 match the drawer order in onNavigationItemSelected; an index outside
            // that range leaves mdata null.
            switch (section_number) {
                case 0:
                    DictionaryLoader loader = DictionaryLoader.getInstance(getActivity());
                    // The asset is parsed only while the shared morphemeList is empty, so later
                    // visits to section 0 reuse the parsed entries.
                    if (loader.morphemeList.isEmpty()) {
                        try {
                            InputStream is = DictionaryLoader.context.getAssets().open(DictionaryLoader.morphemeFileName);
                            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                            String line = "";
                            while (((line = reader.readLine()) != null)) {
                                // Lines of four characters or fewer are skipped. The split limit
                                // of 3 keeps any further tabs in the last part; for example
                                // "pre\tbefore\tprefix" gives affix "pre" and content
                                // "before\nprefix". A line with no tab has no array[1], and the
                                // exception ends parsing at that line with the entries read so far
                                // kept.
                                if (line.length() > 4) {
                                    String[] array = line.split("\\t", 3);
                                    DictEntry entry = new DictEntry();
                                    entry.affix = array[0].trim();
                                    if (array.length == 3)
                                        entry.content = array[1].trim() + "\n" + array[2].trim();
                                    else
                                        entry.content = array[1].trim();
                                    loader.morphemeList.add(entry);
                                }
                            }
                            reader.close();
                            is.close();
                        } catch (IOException e) {
                        } catch (Exception e) {
                        }
                    }
                    mdata = DictionaryLoader.getInstance(null).morphemeList;
                    break;
                case 1:
                    // Each of sections 1 to 6 asks the loader to load its data and then reads the
                    // matching list field; sections 5 and 6 share one load call and read the
                    // prefix and suffix lists from it.
                    DictionaryLoader.getInstance(getActivity()).loadRoots();
                    mdata = DictionaryLoader.getInstance(null).roots;
                    break;
                case 2:
                    DictionaryLoader.getInstance(getActivity()).loadPrefixes();
                    mdata = DictionaryLoader.getInstance(null).prefixes;
                    break;
                case 3:
                    DictionaryLoader.getInstance(getActivity()).loadSuffixes();
                    mdata = DictionaryLoader.getInstance(null).suffixes;
                    break;
                case 4:
                    DictionaryLoader.getInstance(getActivity()).loadWordToMorphemes();
                    mdata = DictionaryLoader.getInstance(null).wordToMorphemes;
                    break;
                case 5:
                    DictionaryLoader.getInstance(getActivity()).loadMedicalAffixes();
                    mdata = DictionaryLoader.getInstance(null).medicalPrefixes;
                    break;
                case 6:
                    DictionaryLoader.getInstance(getActivity()).loadMedicalAffixes();
                    mdata = DictionaryLoader.getInstance(null).medicalSuffixes;
                    break;
                case 7:
                    // The personal section binds the same list object that the context menu
                    // actions change, so changes show after the adapter is notified.
                    mdata = DictionaryLoader.getInstance(null).morphemes;
                    break;
            }
            adapter = new MorphemeAdapter(getActivity(), mdata);
            morphemeList.setAdapter(adapter);
            morphemeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ListView listView = (ListView) parent;
                    selectedItem = (Morpheme) listView.getItemAtPosition(position);
                    // After toggle the whole list is refreshed, so getView reads the item's
                    // display text again.
                    selectedItem.toggle();
                    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                }
            });
            morphemeList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public final boolean onItemLongClick(AdapterView<?> parent, View view,
                                                     int position, long id) {
                    ListView listView = (ListView) parent;
                    selectedItem = (Morpheme) listView.getItemAtPosition(position);
                    // Returning false leaves the long press unconsumed, so the context menu
                    // registered below opens for the item stored here.
                    return false;
                }
            });
            morphemeList.setOnCreateContextMenuListener(this);
            // Text filtering is enabled on the list, but the search box below drives the adapter's
            // filter directly.
            morphemeList.setTextFilterEnabled(true);
            searchView.setOnQueryTextListener(this);
            searchView.setSubmitButtonEnabled(false);
            return rootView;
        }

        @Override
        public final boolean onContextItemSelected(MenuItem item) {
            // Ids 0 (add) and 1 (delete) match the single item that onCreateContextMenu adds for
            // the section.
            switch (item.getItemId()) {
                case 0: {
                    if (selectedItem != null) {
                        DictionaryLoader loader = DictionaryLoader.getInstance(getActivity());
                        Morpheme morpheme = selectedItem;
                        // An entry with the same affix is removed first, and the loop breaks right
                        // after the removal so iteration does not continue over the changed list;
                        // re-adding therefore moves the entry to the top, for example [a, b] plus
                        // b gives [b, a].
                        for (Morpheme savedMorpheme : loader.morphemes) {
                            if (savedMorpheme.getAffix().equals(morpheme.getAffix())) {
                                loader.morphemes.remove(savedMorpheme);
                                break;
                            }
                        }
                        // A new FavoriteEntry copy is stored, not the row object from the current
                        // section's list.
                        FavoriteEntry favoriteEntry = new FavoriteEntry();
                        favoriteEntry.affix = morpheme.getAffix();
                        favoriteEntry.content = morpheme.getContent();
                        loader.morphemes.add(0, favoriteEntry);
                        loader.wordListChanged = true;
                    }
                }
                break;
                case 1: {
                    if (selectedItem != null) {
                        DictionaryLoader loader = DictionaryLoader.getInstance(getActivity());
                        // Removes the selected row from the personal list, and the notify call
                        // redraws the personal section that shows it.
                        loader.morphemes.remove(selectedItem);
                        loader.wordListChanged = true;
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            return true;
        }

        @Override
        public final void onCreateContextMenu(ContextMenu menu, View v,
                                              ContextMenu.ContextMenuInfo menuInfo) {
            menu.setHeaderTitle(getActivity().getString(R.string.dict_menu_title));
            // The personal section offers only delete; every other section offers only add.
            if (getArguments().getInt("section_number") == 7) {
                menu.add(0, 1, 0, getActivity().getString(R.string.dict_menu_delete));
            } else {
                menu.add(0, 0, 0, getActivity().getString(R.string.dict_menu_add));
            }
        }

        @Override
        public final boolean onQueryTextChange(String newText) {
            // Empty text clears the constraint so the filter republishes the full list; other text
            // is trimmed before matching.
            if (TextUtils.isEmpty(newText)) {
                adapter.getFilter().filter("");
            } else {
                adapter.getFilter().filter(newText.trim());
            }
            // Returning false leaves any default handling of text changes in place.
            return false;
        }

        @Override
        public final boolean onQueryTextSubmit(String query) {
            // Submit is ignored because filtering already follows each text change.
            return false;
        }
    }

}
