/*
 * Loads and holds the game's assets and saved data through static helpers, and plays its music
 * through instance methods. Images are stored without their PNG signature and IEND chunk in one
 * packed resource; each is read by offset, rebuilt into a full PNG, decoded and cached per index.
 * Language text comes from line-based text resources, and two record stores keep data in memory
 * fields: slot 0 holds high scores and the session state, slot 1 holds usage statistics and the
 * profile. Each setter writes its whole slot back at once, and each getter of stored data reloads
 * the slot first. A GameResources instance keeps one MIDI Player per track and tracks which one is
 * current.
 */
package unnamed;

import com.ixrodex.j2me.MIDletController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

public final class GameResources {
    public static boolean pickupsOff;
    public static boolean distanceStopped;
    public static boolean slowPartner;
    public static boolean skipLevel;

    private static String imagesFileName = "images.dat";

    // PNG signature followed by the IHDR chunk length and type; stored images omit these bytes
    private static byte[] pngHeader = {
        (byte) 0x89, 0x50, 0x4E, 0x47, 13, 10, 0x1A, 10, 0, 0, 0, 13, 73, 72, 68, 82
    };

    // Complete IEND chunk appended to every stored image
    private static byte[] pngFooter = {
        0, 0, 0, 0, 73, 69, 78, 68, (byte) 0xAE, 66, 96, (byte) 0x82
    };

    /**
     * Byte offsets into images.dat, each the start of one length-prefixed entry; the image index
     * used by getImage is the position in this array, and imageCache has one slot per offset.
     */
    private static final int[] imageOffsets = {
        0, 434, 1437, 1607, 1826, 4149, 4845, 5028,
        5954, 6796, 6924, 8280, 8476, 8631, 8823, 9056,
        9809, 9917, 10273, 10387, 10726, 10994, 11072, 11387,
        11646, 11899, 12187, 12893, 13538, 13974, 14223, 14319,
        14562, 15521, 16106, 16180, 16724, 16869, 17009, 17150,
        17435, 17564, 17903, 18015, 18705, 19006
    };

    /**
     * Filled lazily by getImage; slot 4 is also replaced by loadImageWithPalette, and entries set
     * to null are rebuilt on the next getImage call.
     */
    private static final Image[] imageCache = new Image[imageOffsets.length];

    /**
     * Set by loadLanguage only after the strings file has been read, and used by
     * readLanguageEntries to pick the matching help file.
     */
    private static String languageCode;
    public static String[] strings;
    /**
     * Indexed by the slot argument of openLanguageReader: 0 for the strings file, 1 for the help
     * file.
     */
    private static String[] languageSuffixes = { ".txt", "_help.txt" };

    /**
     * The slot number used by loadRecord and saveRecord is the index into both this array and
     * recordStores.
     */
    private static String[] recordStoreNames = { "GAME_DB", "USAGE_STATS_DB" };
    /**
     * A handle is non-null only between openStore and closeStore, which every load and save pairs
     * up.
     */
    private static RecordStore[] recordStores = new RecordStore[2];

    private static String playerName = "";
    private static long totalPlayTime;
    private static int playCount;
    /**
     * Its length fixes how many ints the slot 1 record holds, so changing it changes the stored
     * layout.
     */
    private static int[] statCounters = new int[9];
    private static int bonusCount;
    /**
     * Kept in ascending order, lowest score at index 0 and highest at the last index, as
     * addHighScore maintains it.
     */
    private static int[] highScores = new int[5];

    /**
     * True until setSessionState stores a session; markFirstRun sets it back. It is saved with
     * slot 0.
     */
    private static boolean freshStart = true;
    private static int level;
    private static int stage;
    private static int subStage;
    private static int livesLeft;
    private static int levelIndex;
    private static int score;
    private static int speedMultiplier;
    private static int difficulty;

    /**
     * Reference time for accumulatePlayTime; set by startTimer and moved forward on each
     * accumulation.
     */
    private static long lastTickTime;

    /**
     * Loop count for each track, indexed like soundFileNames; 1 plays a track once.
     */
    private final int[] loopCounts = { 1, 1, 1, 1, 1, 1, 1, 1 };

    private static final String[] soundFileNames = {
        "opening_tambor",
        "opening_theme",
        "game_theme",
        "enemy_colliding",
        "item_collect",
        "player_slipping",
        "tranpolin_jump",
        "life_lost"
    };

    /**
     * Index of the track whose player is current, or -1 when none is.
     */
    private int currentTrack;
    private Player[] players = new Player[8];

    private static String profileName = "";
    private static String profileTag = "";

    static {
        // Requests the plain small system font when the class loads; the returned Font is not
        // kept.
        Font.getFont(0, 0, 8);
    }

    public static InputStream openResource(String resourcePath) {
        // Resolved through the controller's class, so paths are absolute such as "/images.dat";
        // getResourceAsStream returns null when the resource is missing.
        return MIDletController.getInstance().getClass().getResourceAsStream(resourcePath);
    }

    // Each entry is a 4-byte big-endian length followed by that many bytes of data
    private static byte[] readResourceAt(String resourcePath, long offset) {
        try {
            DataInputStream in = new DataInputStream(MIDletController.getInstance().getClass().getResourceAsStream(resourcePath));
            // Moves to the entry start taken from imageOffsets.
            in.skipBytes((int) offset);

            // Combines four bytes big-endian into the entry length; bytes 0, 0, 1, 2 give 258.
            int length = (in.read() & 0xFF) << 24
                       | (in.read() & 0xFF) << 16
                       | (in.read() & 0xFF) << 8
                       |  in.read() & 0xFF;

            byte[] buffer = new byte[length];
            in.readFully(buffer, 0, buffer.length);
            in.close();
            System.gc();
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
            return null;
        }
    }

    public static Image getImage(int index) {
        Image image = null;
        try {
            // The first request for an index reads and decodes the image; later requests reuse the
            // cached Image.
            if (imageCache[index] == null) {
                byte[] data = buildImageBytes(index);
                imageCache[index] = Image.createImage(data, 0, data.length);
            }
            image = imageCache[index];
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return image;
    }

    public static Image loadImage(int index) {
        // Bypasses imageCache, so every call reads the resource again and decodes a new Image.
        byte[] data = buildImageBytes(index);
        return Image.createImage(data, 0, data.length);
    }

    public static void loadImageWithPalette(int colorScheme) {
        // Palette positions passed to setPalette; each colour array below has one value per
        // position, in the same order.
        int[] colorIndices = { 24, 34, 36, 30, 45, 15, 16, 31, 37, 23, 25, 41, 47 };
        PngImageLoader loader = new PngImageLoader(buildImageBytes(4));

        // Only schemes 1 and 2 change the palette; any other value builds image 4 from its stored
        // colours.
        switch (colorScheme) {
            case 1:
                loader.setPalette(colorIndices, new int[] {
                    6445419, 4736343, 3612744, 4271708, 2300459, 7757705,
                    3820415, 1451349, 1384257, 3555943, 3358304, 3086652, 2299690
                });
                break;

            case 2:
                loader.setPalette(colorIndices, new int[] {
                    9123387, 6562593, 5905934, 7413017, 3282706, 10246732,
                    10573336, 7024896, 5646336, 8341787, 7750684, 4987657, 3282958
                });
                break;
        }

        // Replaces the cached image 4, so later getImage(4) calls return this recoloured version.
        imageCache[4] = loader.toImage();
        // Runs only after toImage has produced the image stored in the cache.
        loader.clearData();
    }

    public static void releaseSomeImages() {
        // Drops three cached images so they are read and decoded again on their next getImage
        // call.
        imageCache[12] = null;
        imageCache[11] = null;
        imageCache[32] = null;
    }

    // Wraps the stored chunk data in the PNG header and footer to form a complete PNG file
    private static byte[] buildImageBytes(int imageIndex) {
        int offset = imageOffsets[imageIndex];
        byte[] raw = readResourceAt("/" + imagesFileName, offset);

        // With the 16-byte header and 12-byte footer, a 418-byte entry gives a 446-byte PNG.
        int totalLength = pngHeader.length + raw.length + pngFooter.length;
        byte[] result = new byte[totalLength];
        System.arraycopy(pngHeader, 0, result, 0, pngHeader.length);
        System.arraycopy(raw, 0, result, pngHeader.length, raw.length);
        System.arraycopy(pngFooter, 0, result, pngHeader.length + raw.length, pngFooter.length);
        return result;
    }

    public static void clearImageCache() {
        for (int i = 0; i < imageCache.length; i++)
            imageCache[i] = null;
        // Dropping the references alone frees nothing until a collection runs.
        collectGarbage();
    }

    public static void collectGarbage() {
        // Each System.gc call is only a request, so it is issued five times in a row.
        for (int i = 0; i < 5; i++)
            System.gc();
    }

    public static void drawRegion(Graphics g, Image img, int regionX, int regionY,
                                   int regionWidth, int regionHeight, int flipMode,
                                   int destX, int destY, int anchor) {
        // Bits 8 and 1 are Graphics.RIGHT and HCENTER; the x anchor is turned into a left edge.
        // With width 20 and destX 100, RIGHT gives 81 so the last column lands on 100, and HCENTER
        // gives 90.
        if ((anchor & 8) != 0) {
            destX -= regionWidth - 1;
        } else if ((anchor & 1) != 0) {
            destX -= regionWidth / 2;
        }

        // Bits 32 and 2 are Graphics.BOTTOM and VCENTER, handled the same way for the top edge.
        if ((anchor & 32) != 0) {
            destY -= regionHeight - 1;
        } else if ((anchor & 2) != 0) {
            destY -= regionHeight / 2;
        }

        // Skip drawing when the region lies entirely outside the clip rectangle
        if (!rectsOverlap(destX, destY, regionWidth, regionHeight,
                          g.getClipX(), g.getClipY(),
                          g.getClipWidth(), g.getClipHeight())) {
            return;
        }

        // The anchor 20 is TOP|LEFT, matching the top-left position computed above.
        g.drawRegion(img, regionX, regionY, regionWidth, regionHeight,
                     flipMode, destX, destY, 20);
    }

    private static boolean rangesOverlap(int a, int aLen, int b, int bLen) {
        // Touching ranges count as overlapping: a=10, aLen=5 against b=15 gives 10 <= 15+bLen and
        // 15 >= 15, so a region that only abuts the clip is still drawn.
        return a <= b + bLen && a + aLen >= b;
    }

    private static boolean rectsOverlap(int x1, int y1, int w1, int h1,
                                         int x2, int y2, int w2, int h2) {
        return rangesOverlap(x1, w1, x2, w2) && rangesOverlap(y1, h1, y2, h2);
    }

    private static void loadLanguage(String langCode) throws IOException {
        Reader reader = openLanguageReader(langCode, 0);
        readLanguageStrings(reader);
        reader.close();
        // Set only after the whole file has been read, so a failed load keeps the previous code.
        languageCode = langCode;
    }

    public static void loadDefaultLanguage() throws IOException {
        // Reads "/lang.txt" and sets the code that readLanguageEntries uses for "/lang_help.txt".
        loadLanguage("lang");
    }

    private static void readLanguageStrings(Reader reader) throws IOException {
        // The strings file must supply 69 non-empty lines in a fixed order, because callers index
        // strings by position.
        strings = new String[69];
        for (int i = 0; i < 69; i++)
            strings[i] = readLine(reader);

        // Appends the MIDlet-Version application property to entry 15.
        strings[15] = strings[15] + " "
            + MIDletController.getInstance().getAppProperty("MIDlet-Version");

        // Reads and discards one more line after the 69 entries.
        readLine(reader);
    }

    /**
     * Reads the _help.txt file of the language last loaded, so loadLanguage must have run first.
     * Lines are collected until one consisting of a single "." or the end of the file. Returns null
     * if the file cannot be opened.
     */
    public static String[] readLanguageEntries() {
        String[] entries = null;
        try {
            Reader reader = openLanguageReader(languageCode, 1);
            entries = readLinesUntil(".", reader);
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return entries;
    }

    private static Reader openLanguageReader(String langCode, int slot) throws IOException {
        // The path is the code plus the slot's suffix, for example "/lang" + "_help.txt".
        // InputStreamReader uses the platform default encoding.
        InputStream is = openResource("/" + langCode + languageSuffixes[slot]);

        if (is == null)
            throw new IOException("Language file not found.");

        return new InputStreamReader(is);
    }

    // Reads the next non-empty line; at end of input returns whatever was collected
    private static String readLine(Reader reader) throws IOException {
        char[] buf = new char[1];
        StringBuffer sb = new StringBuffer();
        boolean endOfFile = false;

        do {
            // Reads one character per call; both '\n' and '\r' end a line.
            if (reader.read(buf, 0, 1) == -1) {
                endOfFile = true;
            } else if (buf[0] != '\n' && buf[0] != '\r') {
                sb.append(buf[0]);
                continue;
            }
            // Blank lines and the second half of "\r\n" produce an empty buffer and are skipped,
            // so "A\r\n\r\nB" yields "A" and then "B". An empty string is returned only at end of
            // input with nothing collected.
            if (endOfFile || !sb.toString().equals(""))
                return sb.toString();
        } while (true);
    }

    private static String[] readLinesUntil(String terminator, Reader reader) throws IOException {
        Vector vec = new Vector();
        String line;

        // An empty line can only mean end of input, so it ends the loop like the terminator; the
        // terminator line is consumed but not added.
        while ((line = readLine(reader)).length() > 0 && !line.equals(terminator))
            vec.addElement(line);

        String[] result = new String[vec.size()];
        vec.copyInto(result);
        return result;
    }

    public static void setSessionState(int level, int stage, int subStage,
                                        int livesLeft, int levelIndex, int score,
                                        int speedMultiplier, int difficulty) {
        GameResources.level = level;
        GameResources.stage = stage;
        GameResources.subStage = subStage;
        GameResources.livesLeft = livesLeft;
        GameResources.levelIndex = levelIndex;
        GameResources.score = score;
        GameResources.speedMultiplier = speedMultiplier;
        GameResources.difficulty = difficulty;
        // Marks a stored session, so isFirstRun returns false afterwards.
        freshStart = false;
        // The slot 0 record is rewritten from all its in-memory fields, so the high scores held in
        // memory are saved along with the session.
        saveRecord(0);
    }

    public static void copyStateTo(GameScene scene) {
        // Reloads slot 0 first so the scene gets the stored values rather than stale memory.
        loadRecord(0);
        // The stored level value goes into the scene's tick field.
        scene.tick = level;
        scene.stage = stage;
        scene.subStage = subStage;
        scene.livesLeft = livesLeft;
        scene.levelIndex = levelIndex;
        scene.score = score;
        scene.speedMultiplier = speedMultiplier;
        scene.difficulty = difficulty;
    }

    public static void addHighScore(int value) {
        int insertAt = -1;
        int[] tmp = new int[highScores.length];

        // Scans from the highest score down to the first stored score not greater than value;
        // entries above it are copied unchanged. Equal scores place value at that position.
        for (int i = highScores.length - 1; i >= 0; i--) {
            if (value >= highScores[i]) {
                tmp[i] = value;
                insertAt = i;
                break;
            }
            tmp[i] = highScores[i];
        }

        // Entries below the insert point move down one and the lowest score drops out. With
        // {10,20,30,40,50} and 35, insertAt is 2 and the result is {20,30,35,40,50}. A value below
        // every score leaves insertAt at -1, so this loop does nothing and the array is unchanged.
        for (int i = insertAt; i > 0; i--)
            tmp[i - 1] = highScores[i];

        System.arraycopy(tmp, 0, highScores, 0, highScores.length);
        saveRecord(0);
    }

    public static int[] getHighScores() {
        loadRecord(0);
        // Returns the internal array itself, so changes made by a caller change the held scores.
        return highScores;
    }

    public static void incrementPlayCount() {
        playCount++;
        saveRecord(1);
    }

    public static void startTimer() {
        lastTickTime = System.currentTimeMillis();
    }

    public static boolean isFirstRun() {
        loadRecord(0);
        // When no slot 0 record exists, the in-memory value is returned, which starts as true.
        return freshStart;
    }

    public static void accumulatePlayTime() {
        long now = System.currentTimeMillis();
        // Adds the time since startTimer or the previous call, then moves the reference forward so
        // no interval is counted twice. With a start at 1000, calls at 4000 and 5000 add 3000 and
        // then 1000 ms. startTimer must run first, otherwise the whole clock value since the epoch
        // is added.
        totalPlayTime += now - lastTickTime;
        lastTickTime = now;
        saveRecord(1);
    }

    private static void loadRecord(int slot) {
        openStore(slot);
        try {
            // The record is always at ID 1, the first ID a new store assigns; an empty store
            // leaves the fields as they are.
            if (recordStores[slot] != null && recordStores[slot].getNumRecords() > 0) {
                deserializeRecord(slot, recordStores[slot].getRecord(1));
            }
            closeStore(slot);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean saveRecord(int slot) {
        boolean ok = false;
        openStore(slot);

        if (recordStores[slot] != null) {
            byte[] data = serializeRecord(slot);
            try {
                // Updates record 1 when it exists, otherwise adds it, so each store keeps a single
                // record. The return value reports whether the write succeeded.
                if (recordStores[slot].getNumRecords() > 0) {
                    recordStores[slot].setRecord(1, data, 0, data.length);
                } else {
                    recordStores[slot].addRecord(data, 0, data.length);
                }
                ok = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        closeStore(slot);
        return ok;
    }

    private static void openStore(int slot) {
        try {
            if (recordStores[slot] == null) {
                // The second argument creates the store when missing; on failure the handle stays
                // null, which loadRecord and saveRecord check.
                recordStores[slot] = RecordStore.openRecordStore(recordStoreNames[slot], true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void closeStore(int slot) {
        if (recordStores[slot] != null) {
            try {
                recordStores[slot].closeRecordStore();
                // Reset to null so the next openStore opens the store again.
                recordStores[slot] = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void markFirstRun() {
        freshStart = true;
        saveRecord(0);
    }

    public static void setLivesLeft(int value) {
        livesLeft = value;
        saveRecord(0);
    }

    private static byte[] serializeRecord(int slot) {
        byte[] result = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            // Slot 0 is 5 high-score ints, 8 session ints and a boolean, 53 bytes in all; slot 1
            // is the name, play time, play count, the stat ints, the bonus count and two profile
            // strings. deserializeRecord must read the same fields in the same order.
            switch (slot) {
                case 0:
                    for (int i = 0; i < highScores.length; i++)
                        dos.writeInt(highScores[i]);
                    dos.writeInt(level);
                    dos.writeInt(stage);
                    dos.writeInt(subStage);
                    dos.writeInt(livesLeft);
                    dos.writeInt(levelIndex);
                    dos.writeInt(score);
                    dos.writeInt(speedMultiplier);
                    dos.writeInt(difficulty);
                    dos.writeBoolean(freshStart);
                    break;

                case 1:
                    dos.writeUTF(playerName);
                    dos.writeLong(totalPlayTime);
                    dos.writeInt(playCount);
                    for (int i = 0; i < statCounters.length; i++)
                        dos.writeInt(statCounters[i]);
                    dos.writeInt(bonusCount);
                    dos.writeUTF(profileName);
                    dos.writeUTF(profileTag);
                    break;
            }

            result = baos.toByteArray();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static void deserializeRecord(int slot, byte[] data) {
        try {
            // If the data ends early, the fields read before the EOFException keep their new
            // values and the rest keep their old ones.
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));

            switch (slot) {
                case 0:
                    for (int i = 0; i < highScores.length; i++)
                        highScores[i] = dis.readInt();
                    level = dis.readInt();
                    stage = dis.readInt();
                    subStage = dis.readInt();
                    livesLeft = dis.readInt();
                    levelIndex = dis.readInt();
                    score = dis.readInt();
                    speedMultiplier = dis.readInt();
                    difficulty = dis.readInt();
                    freshStart = dis.readBoolean();
                    break;

                case 1:
                    playerName = dis.readUTF();
                    totalPlayTime = dis.readLong();
                    playCount = dis.readInt();
                    for (int i = 0; i < statCounters.length; i++)
                        statCounters[i] = dis.readInt();
                    bonusCount = dis.readInt();
                    profileName = dis.readUTF();
                    profileTag = dis.readUTF();
                    break;
            }

            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GameResources() {
        currentTrack = -1;
    }

    private static boolean isValidTrack(int index) {
        return index >= 0 && index < soundFileNames.length;
    }

    public final void releaseAllPlayers() {
        stopCurrent();
        // Stops the current track first, then releases every stored player.
        for (int i = 0; i < players.length; i++) {
            if (!isValidTrack(i)) continue;
            Player player = players[i];
            if (player != null) {
                // Only a player that is still open is deallocated before closing.
                if (player.getState() != Player.CLOSED)
                    player.deallocate();
                player.close();
                players[i] = null;
            }
        }
    }

    public final void playTrack(int index) {
        // Plays nothing when GameScene.isMusicOn() reports false or the index has no sound file.
        if (GameScene.isMusicOn() && isValidTrack(index)) {
            switchTrack(index);
            startPlayer(index);
        }
    }

    public final void stopCurrent() {
        try {
            if (isValidTrack(currentTrack)) {
                Player player = players[currentTrack];
                if (player != null) {
                    // The player is rewound before it is closed.
                    if (player.getState() == Player.STARTED) {
                        // A playing track is stopped and rewound to the start before it is closed.
                        player.stop();
                        player.setMediaTime(0L);
                    }
                    player.close();
                    // Cleared only when a player existed, so the next playTrack of this index
                    // creates a new player in switchTrack.
                    currentTrack = -1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void switchTrack(int index) {
        // Replaying the current track keeps its existing player; only a different index stops the
        // old one and builds a new player.
        if (index != currentTrack) {
            stopCurrent();
            createPlayer(index);
        }
        currentTrack = index;
    }

    private void startPlayer(int index) {
        Player player = players[index];
        if (player != null) {
            try {
                // A running player is stopped and rewound so each play starts from the beginning.
                if (player.getState() == Player.STARTED) {
                    player.stop();
                    player.setMediaTime(0L);
                }
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void createPlayer(int index) {
        String contentType = "audio/midi";
        try {
            InputStream is = getClass().getResourceAsStream("/" + soundFileNames[index] + ".mid");

            players[index] = Manager.createPlayer(is, contentType);
            // realize has to come before the controls are looked up, and prefetch comes last so
            // start begins with little delay.
            players[index].realize();
            players[index].setLoopCount(loopCounts[index]);

            VolumeControl vol = (VolumeControl) players[index].getControl("VolumeControl");
            // MMAPI volume levels run from 0 to 100.
            vol.setLevel(80);
            players[index].prefetch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getProfileName() { return profileName; }

    public static void setProfileName(String name) {
        // Written to slot 1 at once, together with the current stats held in memory.
        profileName = name;
        saveRecord(1);
    }

    public static String getProfileTag() { return profileTag; }

    public static void setProfileTag(String tag) {
        profileTag = tag;
        saveRecord(1);
    }

    public static void loadProfile() {
        // Reloads the slot 1 record, which includes the play-time and stat fields as well as the
        // profile strings.
        loadRecord(1);
    }
}
