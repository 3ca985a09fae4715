/*
 * Holds one app-wide set of sentence groups read from text assets, plus a history list, behind a
 * singleton made on first use. load(fileId) parses one asset into its list the first time it is
 * asked for. getList and getSize pick a list by the same ids: 0 English900, 1 SpeakEnglish, 2
 * English8000, 3 EnglishLove and 4 history. addHistory records text into the history groups. Each
 * asset parse splits groups on header lines that begin with a Chinese numeral; ids 0 to 2 give one
 * sentence per line, while id 3 gives one sentence per paragraph.
 */
package com.landalia.englishspeak.data;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class EnglishRepository {
    public static Context context;

    static EnglishRepository instance = null;

    private static String english900File = "English900.txt";
    private static String english8000File = "English8000.txt";
    private static String speakFile = "SpeakEnglish.txt";
    private static String loveFile = "EnglishLove.txt";

    public static String historyFile = "history_groups.dat";

    /**
     * Each asset list starts empty and is filled by load; a list that already holds groups counts
     * as loaded and is not read again.
     */
    private List<SentenceGroup> list900;
    private List<SentenceGroup> list8000;

    private List<SentenceGroup> speakList;

    private List<SentenceGroup> loveList;

    /**
     * History groups, returned by getList(4) and changed by addHistory; this class never creates
     * the list, so it must be set before either of them is used.
     */
    public List<SentenceGroup> groups;

    /**
     * Set to true by each addHistory call that gets past the mode check; nothing in this class
     * clears it.
     */
    public boolean modified = false;

    /**
     * When this is 4, the id of the history list, addHistory records nothing.
     */
    public int mode = 0;

    /**
     * Only getInstance calls this. The application context goes into a static field, so later
     * getInstance(null) calls can still open assets, and no activity is kept.
     */
    private EnglishRepository(final Context context) {
        this.context = context.getApplicationContext();

        this.list8000 = new ArrayList<>();
        this.list900 = new ArrayList<>();
        this.speakList = new ArrayList<>();
        this.loveList = new ArrayList<>();
    }

    /**
     * The first caller's context is the one kept, and later calls may pass null; the first call
     * must not.
     */
    public static EnglishRepository getInstance(final Context context) {
        if (null == instance) {
            instance = new EnglishRepository(context);
        }
        return instance;
    }

    // A line starting with a Chinese numeral opens a new group.
    private boolean isSectionHeader(final String str) {
        boolean isHeader = false;
        for (String it : this.chineseNumerals) {
            isHeader = str.startsWith(it);
            if (isHeader) {
                break;
            }
        }
        return isHeader;
    }

    /**
     * Parses one asset into list, giving one SentenceGroup per header line and one Sentence per
     * other line under it. The early return means an asset is read only while its list is still
     * empty.
     */
    private void loadFile(final String fileName, final List<SentenceGroup> list) {
        if (list.size() > 0) {
            return;
        }

        // Any failure to open or read the asset ends loading silently, and the groups already
        // added stay in the list.
        try {
            SentenceGroup content = null;
            AssetManager am = context.getAssets();
            InputStream is = am.open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines of two characters or fewer after trimming, blank ones included, are
                // skipped; this also keeps substring(2) below in range.
                if (line.trim().length() > 2) {
                    if (this.isSectionHeader(line.trim())) {
                        // A header closes the group before it; the last group is added after
                        // the loop.
                        if (null != content) {
                            list.add(content);
                        }
                        // Cuts off the numeral and its comma, so '一、Greetings' gives the title
                        // 'Greetings'.
                        String sectionTitle = line.trim().substring(2);
                        content = new SentenceGroup(sectionTitle);
                    } else if (null != content) {
                        content.add(new Sentence(line.trim()));
                    }
                }
            }
            if (null != content) {
                list.add(content);
            }
            reader.close();
            is.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Prefixes tried in order by isSectionHeader, which stops at the first match.
     */
    String[] chineseNumerals = {"一、", "二、", "三、", "四、", "五、", "六、", "七、",
            "八、", "九、", "十"};

    /**
     * Loads the asset for fileId 0 to 3 into its list, and other ids do nothing. Cases 0 to 2 go
     * through loadFile, while case 3 parses inline and treats each paragraph as one sentence.
     */
    public final void load(final int fileId) {
        switch (fileId) {
            case 0:
                this.loadFile(this.english900File, this.list900);
                break;
            case 1:
                this.loadFile(this.speakFile, this.speakList);
                break;
            case 2:
                this.loadFile(this.english8000File, this.list8000);
                break;
            case 3:
                // Same load-once guard as loadFile: a list that already holds groups is not read
                // again.
                if (this.loveList.size() > 0) {
                    return;
                }

                try {
                    StringBuilder builder = new StringBuilder();
                    SentenceGroup content = null;
                    AssetManager am = context.getAssets();
                    InputStream is = am.open(loveFile);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (line.trim().length() > 2) {
                            if (this.isSectionHeader(line.trim())) {
                                if (null != content) {
                                    this.loveList.add(content);
                                }
                                String sectionTitle = line.trim().substring(2);
                                content = new SentenceGroup(sectionTitle);
                            } else {
                                // Keeps the untrimmed line and adds a line break, so 'Hello there'
                                // and 'How are you' followed by a blank line become one Sentence
                                // 'Hello there\nHow are you\n'.
                                builder.append(line).append("\n");
                            }
                        } else {
                            // A short line ends the current paragraph.
                            if (content != null && builder.length() > 2) {
                                content.add(new Sentence(builder.toString()));
                                builder.setLength(0);
                            }
                        }
                    }
                    // The last paragraph and group have no short line or header after them.
                    if (content != null && builder.length() > 2) {
                        content.add(new Sentence(builder.toString()));
                    }
                    if (null != content) {
                        this.loveList.add(content);
                    }
                    reader.close();
                    is.close();
                } catch (Exception ex) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps type to its list with the same ids as load, where 4 is the history groups; any other
     * type returns null.
     */
    public final List<SentenceGroup> getList(final int type) {
        List<SentenceGroup> sl = null;
        switch (type) {
            case 0:
                sl = this.list900;
                break;
            case 1:
                sl = this.speakList;
                break;
            case 2:
                sl = this.list8000;
                break;
            case 3:
                sl = this.loveList;
                break;
            case 4:
                sl = this.groups;
                break;
        }
        return sl;
    }

    /**
     * type must be 0 to 4, since getList returns null for any other value.
     */
    public final int getSize(final int type) {
        return this.getList(type).size();
    }

    /**
     * Reads through the singleton rather than through this object, and the mode parameter hides
     * the mode field; position must be a valid index into that list.
     */
    public final String getGroupTitle(final int mode, final int position) {
        return EnglishRepository.getInstance(null).getList(mode).get(position).title;
    }

    /**
     * Records newContent under the group with the given title, most recent first. An equal
     * sentence that is already there moves to the front instead of being added twice, and a group
     * keeps at most 90 sentences. A title that has no group yet gets a new group at the end of
     * groups.
     */
    public final void addHistory(final String title, final String newContent) {
        if (mode == 4) {
            return;
        }
        this.modified = true;
        boolean found = false;
        for (SentenceGroup sg : this.groups) {
            if (sg.title.equals(title)) {
                found = true;
                for (Sentence content : sg.items) {
                    if (content.text.equals(newContent)) {
                        // The break right after the remove means the loop's iterator is not used
                        // again once the list has changed.
                        sg.items.remove(content);
                        break;
                    }
                }
                Sentence content = new Sentence(newContent);
                sg.items.add(0, content);
                // One insert raises the size by at most one, so one removal keeps the cap: 90
                // items plus a new one gives 91, and index 90, the oldest, is dropped.
                if (sg.items.size() > 90) {
                    sg.items.remove(90);
                }
                break;

            }
        }
        if (!found) {
            SentenceGroup sg = new SentenceGroup(title);
            Sentence content = new Sentence(newContent);
            sg.items.add(content);
            this.groups.add(sg);
        }
    }
}
