/*
 * Builds, runs and feeds a menu of numbered actions, where each entry is an Object[] whose first
 * element is a Byte action id, and quest entries also carry a Quest at index 1. buildEntries picks
 * the ids from kind, describe turns an id into its label, and execute sends the value or opens the
 * screen tied to the chosen id. Lists the menu needs from the server are requested through
 * GameClient.sender with this object as the Saveable, so write adds typeKey to the request and
 * read parses the reply into selected, chatLines, entries or the static inventory lists. selected
 * is also kept in entryCache under typeKey, and setActive(true) drops both, so the next
 * requestUpdate rebuilds and later refetches. writeTo must run before setStatus or resolveState,
 * since both write to actor.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ActionMenu implements Saveable {

    public static Image[] smallIcons;
    public static Image[] largeIcons;
    /**
     * Key for this menu's list in entryCache and the value write sends with each request except
     * packet 50; read sends packet 52 items to Inventory.storeList when it is 0, and execute sends
     * it on code 144.
     */
    public short typeKey;
    public String title;
    /**
     * Raw menu type: buildEntries maps it through Scene.convertKind and requestUpdate through
     * Math.abs, and a negative value also makes buildEntries ask for the quest list with packet
     * 41.
     */
    public byte kind;
    public byte extra;
    public int amount;
    /**
     * code and slot go to PacketWriter.init and onto the actor in writeTo; the chat-only menu
     * built by execute sets code to -100.
     */
    public byte code;
    public byte slot;
    /**
     * Set by buildEntries and cleared only by setActive(true); while set, buildEntries returns at
     * once and requestUpdate fetches lists instead of building.
     */
    public boolean ready;
    /**
     * -1 means no status; setStatus and resolveState keep it equal to actor.status.
     */
    public byte state = -1;
    /**
     * Built by buildEntries; read case 41 appends quest entries with id 0 and the Quest at index
     * 1.
     */
    public Vector entries;
    /**
     * Filled only by read case 104 with Object[]{104, Label} rows; execute case 104 fetches it
     * while it is empty.
     */
    public Vector chatLines = new Vector();
    /**
     * List that several actions show; requestUpdate puts this Vector into entryCache under typeKey
     * and buildEntries takes it back from there, and read fills it in place for packets 26, 34,
     * 121, 83 and 52.
     */
    public Vector selected;
    /**
     * Labels for ids 67 and 68, indexed by id minus 67.
     */
    public static final String[] tabNames = {
        "Anh hu\u0300ng", "Danh s\u00e1ch"};
    public static Vector pending = new Vector();
    public static Cache smallCache = new Cache(16);
    /**
     * Holds each menu's selected list keyed by a Short of typeKey; requestUpdate writes to it and
     * setActive(true) removes the key.
     */
    public static Cache entryCache = new Cache(32);
    public static Cache tinyCache = new Cache(16);
    /**
     * Eight labels for ids 2 to 9, indexed by id minus 2; describe also indexes it with the
     * player's school minus 2.
     */
    public static final String skillNames[] = {
        "Thi\u00ea\u0301u L\u00e2m", "T\u01b0\u01a1ng D\u01b0\u01a1ng", "Vo\u0303 \u0111ang", "M\u00f4\u0323 Dung ",
        "S\u1ef1 nghi\u1ec7p m\u1edbi", "S\u1ef1 nghi\u1ec7p m\u1edbi", "S\u1ef1 nghi\u1ec7p m\u1edbi",
        "S\u1ef1 nghi\u1ec7p m\u1edbi"
    };

    /**
     * Labels for ids 21 to 25, indexed by id minus 21; execute puts the same label into its
     * confirm dialog.
     */
    public static final String guildLabels[] = {
        "Tho\u00e1t kh\u1ecfi bang ph\u00e1i",
        "Gi\u1ea3i th\u1ec3 c\u00e1c bang ph\u00e1i",
        "N\u00e2ng c\u1ea5p bang",
        "\u0110o\u0301ng go\u0301p 2k 1 \u0111i\u00ea\u0309m",
        "\u0110\u00f3ng g\u00f3p 10k 5\u0111i\u00ea\u0309m"
    };

    /**
     * Builds a new actor on every call, replacing the previous one. amount sets both the
     * current and the maximum amount.
     */
    public final void writeTo(Cache cache) {
        // Each call replaces actor, so a status set earlier through setStatus or resolveState
        // stays on the old actor until one of them runs again.
        actor = new Actor();
        PacketWriter.initActor(actor, 2, typeKey, extra);
        actor.title = title;
        PacketWriter.init(actor, slot, code, actor.appearance, cache);
        actor.amount = amount;
        actor.maxAmount = amount;
        actor.slot = slot;
        actor.code = code;
    }

    /**
     * Seven labels for ids 40 to 46, indexed by id minus 40.
     */
    public static final String marriageLabels[] = {
        "G\u1edfi", "T\u00ecm ki\u1ebfm h\u00f4n nh\u00e2n", "Ly h\u00f4n",
        "T\u1ed5 ch\u1ee9c \u0111\u00e1m c\u01b0\u1edbi", "Gi\u00e1 nhi\u1ec7m v\u1ee5", "Nhi\u1ec7m v\u1ee5 venus",
        "Nhi\u1ec7m v\u1ee5 nh\u00e2n ch\u1ee9ng"
    };

    /**
     * Ids 84 to 94 use the first eleven labels here, indexed by id minus 84.
     */
    public static final String craftLabels[] = {
        "T\u00f4\u0309ng h\u01a1\u0323p nguy\u00ean li\u00ea\u0323u ", "Khoan l\u1ed7",
        "Kh\u1ea3m ng\u1ecdc", "Th\u00e1o ng\u1ecdc", "T\u0103ng c\u01b0\u1eddng item",
        "T\u00f4\u0309ng h\u1ee3p \u0111\u00e1 qu\u00fd", "N\u00e2ng c\u1ea5p \u0111\u1ed3",
        "C\u01b0\u01a1\u0300ng Hoa\u0301 Trang Bi\u0323", "Tha\u0301o \u0111\u00f4\u0300",
        "S\u1eeda ch\u1eefa t\u1eebng m\u00f3n", "S\u1eeda \u0111\u1ed3 h\u01b0 n\u1eb7ng",
        "S\u1eeda \u0111\u1ed3 \u0111ang m\u1eb7c", "N\u00e2ng c\u1ea5p ngo\u0323c ng\u01b0\u0323a"
    };
    /**
     * Created by writeTo; setStatus and resolveState write its status.
     */
    public Actor actor;

    /**
     * Fills entries once per activation, because ready stays true until setActive(true). The list
     * is the head id from Scene.convertKind(kind), then any ids fixed for that head, then chat id
     * 104 and, when PlayerCharacter.lastTitle is shorter than three characters, id 57. A head of
     * 10 skips straight to the chat entry, and a head of 104 gives only that one entry. For
     * example, a head of 55 gives 55, 71, 72, 104.
     */
    public final void buildEntries() {
        if (ready) {
            return;
        }
        ready = true;
        if (entries == null) {
            entries = new Vector(16);
        } else {
            entries.removeAllElements();
        }
        byte caseId;
        if ((caseId = (byte) Scene.convertKind(kind)) != 10) {
            // selected is refreshed from the cache here and is null when nothing is cached for
            // this typeKey, as after setActive(true).
            this.selected = ((Vector) entryCache.get(new Short(typeKey)));
            // a chat-only menu carries no other entries
            if (caseId == 104) {
                entries.addElement(new Object[]{new Byte((byte) 104)});
                return;
            }
            // The head entry sits at index 0, so execute(0) runs the menu's own action.
            entries.addElement(new Object[]{new Byte(caseId)});
            // Head 20 is followed by nine fixed ids; the switch below has no case 20, so nothing
            // more is added for it.
            if (caseId == 20) {
                entries.addElement(new Object[]{new Byte((byte) 66)});
                entries.addElement(new Object[]{new Byte((byte) 23)});
                entries.addElement(new Object[]{new Byte((byte) 33)});
                entries.addElement(new Object[]{new Byte((byte) 24)});
                entries.addElement(new Object[]{new Byte((byte) 25)});
                entries.addElement(new Object[]{new Byte((byte) 38)});
                entries.addElement(new Object[]{new Byte((byte) 81)});
                entries.addElement(new Object[]{new Byte((byte) 21)});
                entries.addElement(new Object[]{new Byte((byte) 22)});
            }
            if ((caseId >= 26) && (caseId <= 32)) {
                // the two crafting levels below this one, not going under 26
                for (int i = caseId - 1; (i > caseId - 3) && (i >= 26); i--) {
                    entries.addElement(new Object[]{new Byte((byte) i)});
                }
                entries.addElement(new Object[]{new Byte((byte) 87)});
                entries.addElement(new Object[]{new Byte((byte) 92)});
            } else {
                switch (caseId) {
                    case 83:
                        // Head 83 adds no ids while Tribe.locked is set; otherwise a max HP above
                        // 10 adds 110 and 111, and 10 or less adds 109.
                        if (Tribe.locked) {
                            break;
                        }
                        if (PlayerCharacter.stateBlock.maxHp > 10) {
                            entries.addElement(new Object[]{new Byte((byte) 110)});
                            entries.addElement(new Object[]{new Byte((byte) 111)});
                        } else {
                            entries.addElement(new Object[]{new Byte((byte) 109)});
                        }
                        break;
                    case 80:
                        entries.addElement(new Object[]{new Byte((byte) 36)});
                        entries.addElement(new Object[]{new Byte((byte) 37)});
                        entries.addElement(new Object[]{new Byte((byte) 56)});
                        entries.addElement(new Object[]{new Byte((byte) 35)});
                        break;
                    case 40:
                        entries.addElement(new Object[]{new Byte((byte) 39)});
                        entries.addElement(new Object[]{new Byte((byte) 60)});
                        entries.addElement(new Object[]{new Byte((byte) 61)});
                        entries.addElement(new Object[]{new Byte((byte) 62)});
                        entries.addElement(new Object[]{new Byte((byte) 63)});
                        entries.addElement(new Object[]{new Byte((byte) 64)});
                        break;
                    case 41:
                        entries.addElement(new Object[]{new Byte((byte) 43)});
                        entries.addElement(new Object[]{new Byte((byte) 44)});
                        entries.addElement(new Object[]{new Byte((byte) 45)});
                        entries.addElement(new Object[]{new Byte((byte) 46)});
                        entries.addElement(new Object[]{new Byte((byte) 42)});
                        break;
                    case 48:
                        entries.addElement(new Object[]{new Byte((byte) 49)});
                        entries.addElement(new Object[]{new Byte((byte) 65)});
                        break;
                    case 53:
                        entries.addElement(new Object[]{new Byte((byte) 54)});
                        entries.addElement(new Object[]{new Byte((byte) 100)});
                        entries.addElement(new Object[]{new Byte((byte) 71)});
                        entries.addElement(new Object[]{new Byte((byte) 72)});
                        entries.addElement(new Object[]{new Byte((byte) 105)});
                        entries.addElement(new Object[]{new Byte((byte) 106)});
                        entries.addElement(new Object[]{new Byte((byte) 107)});
                        break;
                    case 55:
                        entries.addElement(new Object[]{new Byte((byte) 71)});
                        entries.addElement(new Object[]{new Byte((byte) 72)});
                        break;
                    case 56:
                        entries.addElement(new Object[]{new Byte((byte) 78)});
                        entries.addElement(new Object[]{new Byte((byte) 36)});
                        entries.addElement(new Object[]{new Byte((byte) 37)});
                        break;
                    case 58:
                        entries.addElement(new Object[]{new Byte((byte) 59)});
                        entries.addElement(new Object[]{new Byte((byte) 70)});
                        break;
                    case 67:
                        entries.addElement(new Object[]{new Byte((byte) 68)});
                        entries.addElement(new Object[]{new Byte((byte) 69)});
                        entries.addElement(new Object[]{new Byte((byte) 77)});
                        entries.addElement(new Object[]{new Byte((byte) 74)});
                        break;
                    case 84:
                        entries.addElement(new Object[]{new Byte((byte) 85)});
                        entries.addElement(new Object[]{new Byte((byte) 86)});
                        entries.addElement(new Object[]{new Byte((byte) 88)});
                        entries.addElement(new Object[]{new Byte((byte) 89)});
                        entries.addElement(new Object[]{new Byte((byte) 90)});
                        entries.addElement(new Object[]{new Byte((byte) 91)});
                        // Head 84 always lists 85, 86 and 88 to 91; 102 comes last only while
                        // Tribe.locked is clear.
                        if (Tribe.locked) {
                            break;
                        }
                        entries.addElement(new Object[]{new Byte((byte) 102)});
                        break;
                    case 93:
                        entries.addElement(new Object[]{new Byte((byte) 94)});
                        entries.addElement(new Object[]{new Byte((byte) 101)});
                        break;
                    case 99:
                        entries.addElement(new Object[]{new Byte((byte) 74)});
                        break;
                    case 82:
                        entries.addElement(new Object[]{new Byte((byte) 73)});
                        entries.addElement(new Object[]{new Byte((byte) 74)});
                        entries.addElement(new Object[]{new Byte((byte) 75)});
                        break;
                    case 81:
                        entries.addElement(new Object[]{new Byte((byte) 95)});
                        entries.addElement(new Object[]{new Byte((byte) 97)});
                        entries.addElement(new Object[]{new Byte((byte) 98)});
                        entries.addElement(new Object[]{new Byte((byte) 82)});
                        entries.addElement(new Object[]{new Byte((byte) 74)});
                        entries.addElement(new Object[]{new Byte((byte) 76)});
                        break;
                    case 79:
                        entries.addElement(new Object[]{new Byte((byte) 120)});
                        break;
                }
            }
        }
        // Every path except head 104 reaches here, so the chat id is last apart from the optional
        // 57.
        entries.addElement(new Object[]{new Byte((byte) 104)});
        if (PlayerCharacter.lastTitle.length() < 3) {
            entries.addElement(new Object[]{new Byte((byte) 57)});
        }
        // A negative kind asks for packet 41; its reply in read appends quest entries after the
        // ones built here and then runs resolveState, which needs actor from writeTo.
        if (kind < 0) {
            GameClient.sender.request(this, 41);
        }
    }

    /**
     * On the first call only builds entries. Later calls fetch the head's list when selected,
     * taken from entryCache, is missing or empty. Heads 83, 104, 50 and 52 request their own id as
     * the packet, 20 and 47 request 34, and 119 requests 121; any other head sends nothing. For
     * example, kind -47 gives head 47 and packet 34. The Vector is cached before the request, so
     * the reply lands in the object the cache holds.
     */
    public final void requestUpdate() {
        if (!ready) {
            buildEntries();
            return;
        }
        byte caseId;
        // The head here is Math.abs(kind), not Scene.convertKind(kind) as in buildEntries, and a
        // head of 10 never fetches.
        if (((caseId = (byte) Math.abs(kind)) != 10) && ((
                (this.selected = ((Vector) entryCache.get(new Short(this.typeKey)))) == null) || (this.selected.size() == 0))) {
            // -1 marks a head with no list to fetch.
            byte packetCode = -1;
            switch (caseId) {
                case 83:
                case 104:
                    packetCode = caseId;
                    break;
                case 20:
                case 47:
                    packetCode = 34;
                    break;
                case 50:
                case 52:
                    packetCode = caseId;
                    break;
                case 119:
                    packetCode = 121;
            }
            if (packetCode != -1) {
                // selected is null only when the cache had nothing for typeKey; an empty cached
                // list is reused.
                if (this.selected == null) {
                    this.selected = new Vector();
                }
                entryCache.put(new Short(typeKey), selected);
                GameClient.sender.request(this, packetCode);
            }
        }
    }

    /**
     * actor must already exist, so call writeTo first.
     */
    public final void setStatus(byte t) {
        actor.status = t;
        state = t;
    }

    /**
     * Derives one status from the quest entries (case id 0) and stores it in both state and
     * actor.status. A quest in state 2 wins at once. States 0, 3, 6 or 7 give 0 and outrank 1.
     * States 1, 8 or 10 give 1 only if nothing has set the result yet. For example, quests in
     * states 1 then 3 give 0, and 3 then 2 give 2. With no entries, or no matching quest, the
     * status is -1. actor must already exist, so writeTo has to run first.
     */
    public final void resolveState() {
        int result = -1;
        // With entries null, both state and actor.status are left unchanged.
        if (entries == null) {
            return;
        }
        int count;
        if ((count = entries.size()) == 0) {
            this.state = -1;
        }
        for (int i = 0; i < count; i++) {
            Object[] item;
            byte t;
            // Only id 0 entries carry a Quest at index 1; all other ids are skipped.
            if ((t = ((Byte) (item = (Object[]) entries.elementAt(i))[0]).byteValue()) == 0) {
                Quest quest;
                if ((quest = (Quest) item[1])
                        .state == 2) {
                    actor.status = (state = 2);
                    return;
                }
                if (((quest.state != 3) && (quest.state != 0)
                        && (quest.state != 6) && (quest.state != 7))) {
                    if (((quest.state == 1) || (quest.state == 8)
                            || (quest.state == 10))) {
                        if (result == -1) {
                            result = 1;
                        }
                    }
                } else {
                    result = 0;
                }
            }
        }
        actor.status = (state = (byte) result);
    }

    /**
     * Runs the action of the entry at index and returns false only when entries is empty; every
     * other path, including ids with no case, returns true. Most ids either call GameClient.send
     * with a value and a code or open a screen through GameUi.handleCommand. Ids that share a code
     * pass the id minus a base, so neighbouring ids send neighbouring values.
     */
    public final boolean execute(int index) {
        // This send runs before the empty check, so it happens on every call.
        GameClient.send(null, 0);
        if (entries.size() <= 0) {
            return false;
        }
        ActionMenu entry = null;
        Object[] item;
        byte t;
        switch (t = (Byte) (item = (Object[]) entries.elementAt(index))[0]) {
            // Quest entry: the quest is opened with command 23, and a quest in state 2 is also
            // submitted with this menu's typeKey.
            case 0:
                Quest quest = (Quest) item[1];
                GameUi.handleCommand(23, quest);
                if (quest.state == 2) {
                    Quest.submit(quest, 1, typeKey);
                }
                return true;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                // describe treats a school below 2 as no skill learned; from 2 up, this action
                // does nothing but return true.
                if (GameClient.player.getOrCreateAppearance().school < 2) {
                    // Stores -t, which is -2 to -9. That is still below 2, so this branch stays
                    // reachable until the school changes elsewhere.
                    GameClient.player.getOrCreateAppearance().school = (byte) -t;
                    // The dialog names the chosen skill: id 3 shows skillNames[1].
                    GameClient.showDialog(58, -1, "Ch\u1ec9 c\u00f3 th\u1ec3 h\u1ecdc 1 loa\u0323i v\u00f5 th\u00f4i\uff01\u4f60\u613f\u610f\u5b66\u4e60<\u989c\u827240f651>" + skillNames[t - 2] + "<\u989c\u8272ffffff>Ba\u0323n mu\u00f4\u0301n ho\u0323c vo\u0303 c\u00f4ng na\u0300y kh\u00f4ng ?", 1);
                }
                return true;
            case 20:
                // chatText is cleared before the input prompt opens; ids 58 and 81 do the same
                // with their own number pairs.
                GameAssets.chatText = "";
                GameUi.handleCommand(139, new Object[]{new int[]{-20, 29}, "T\u00ean bang\uff1a"});
                return true;
                
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                // Dialog 33 gets the id minus 20, so 1 to 5, and the label at id minus 21; for id
                // 23 that is 3 and guildLabels[2]. Id 33 below continues the same dialog with 6.
                GameClient.showDialog(33, t - 20, "Ban ph\u1ea3i" + guildLabels[t - 21] + " No\u0301 kh\u00f4ng \uff1f", 1);
                return true;
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                CraftJob params = new CraftJob();
                // Level is 15 for id 26 and rises by 10 per id, to 75 for id 32; the list of jobs
                // is emptied before code 130 is requested.
                params.level = (byte) (15 + (t - 26) * 10);
                CraftJob.jobs.removeAllElements();
                GameClient.sender.request(params, 130);
                GameUi.handleCommand(221, null);
                return true;                
            case 33:
                GameClient.showDialog(33, 6, "B\u1ea1n n\u00ean chuy\u1ec3n cho c\u00e1c m\u00e3 th\u00f4ng b\u00e1o ko \uff1f", 1);
                return true;
            case 35:
                GameUi.handleCommand(136, null);
                return true;
            case 36:
                // Both clears run before screen 18 opens; id 37 does the same before screen 103.
                GameUi.clearCaches();
                GameUi.clearTexts();
                GameUi.handleCommand(18, null);
                return true;
            case 37:
                GameUi.clearCaches();
                GameUi.clearTexts();
                GameUi.handleCommand(103, null);
                return true;
            case 38:
                Lists.items.removeAllElements();
                GameClient.send(null, 145);
                GameUi.handleCommand(226, null);
                return true;
            case 39:
                GameClient.showDialog(27, 10, "N\u00e2ng c\u1ea5p \u0111\u1ed3ng \u0111\u1ec1u tr\u01b0\u1edbc khi n\u00e2ng cao l\u00ean n\u1eefa\uff1f", 1);
                return true;
            case 40:
                // Only for level 10 or below; otherwise the refusal dialog below is shown.
                if (GameClient.player.level <= 10) {
                    // Without PlayerCharacter.stateBlock.lastMessage, only a wait notice with
                    // marriageLabels[0] is shown; with it, dialog 27 gets 3.
                    if (!PlayerCharacter.stateBlock.lastMessage) {
                        GameClient.showDialog(-1, 1, "Ha\u0303y \u0111\u01a1\u0323i " + marriageLabels[(t - 40)], -1);
                    } else {
                        GameClient.showDialog(27, t - 37, "B\u1ea1n ph\u1ea3i" + marriageLabels[t - 40] + " No\u0301 kh\u00f4ng \uff1f", 1);
                    }
                    return true;
                }
                GameClient.showDialog(-1, 1, "C\u1ea5p h\u1ecdc vi\u1ec7c ph\u1ea3i nh\u1ecf h\u01a1n 10 !", -1);
                return true;
            case 41:
            case 44:
            case 45:
            case 46:
                // Same as id 40 without the level check; dialog 27 gets the id minus 37, so ids
                // 41, 44, 45 and 46 give 4, 7, 8 and 9.
                if (!PlayerCharacter.stateBlock.lastMessage) {
                    GameClient.showDialog(-1, 1, "Ha\u0303y \u0111\u01a1\u0323i " + marriageLabels[(t - 40)], -1);
                } else {
                    GameClient.showDialog(27, t - 37, "B\u1ea1n ph\u1ea3i" + marriageLabels[t - 40] + " No\u0301 kh\u00f4ng \uff1f", 1);
                }
                return true;
            case 42:
                // Id 42 skips the lastMessage check and always asks with 5, and id 43 below sends
                // 6 and 1 at once with no dialog.
                GameClient.showDialog(27, t - 37, "B\u1ea1n ph\u1ea3i" + marriageLabels[t - 40] + " No\u0301 kh\u00f4ng \uff1f", 1);
                return true;
            case 43:
                GameClient.send(new int[]{t - 37, 1}, 27);
                return true;
            case 47:
            case 66:
                // selected comes from requestUpdate, which fetches packet 34 for heads 20 and 47,
                // and read case 34 fills it with quests; if nothing was fetched, the action does
                // nothing.
                if (this.selected == null) {
                    return true;
                }
                GameUi.handleCommand(147, this.selected);
                return true;
            case 48:
                // Ids 48, 49, 59 and 70 each send -3 with a short text on code 138, the same -3
                // and 138 that id 58 passes to its input prompt.
                GameClient.send(new Object[]{new Integer(-3), "gmsc"}, 138);
                return true;
            case 49:
                GameClient.send(new Object[]{new Integer(-3), "gmcj"}, 138);
                return true;
            case 50:
                GameUi.handleCommand(95, null);
                // The pause follows screen 95, and an interrupt during it is ignored.
                try {
                    Thread.sleep(50L);
                } catch (Exception e) {
                }
                return true;
            case 52:
                if (this.selected == null) {
                    return true;
                }
                // Elements must be ItemInfo, as read case 52 adds them; each quantity is set to 99
                // before the list replaces the current menu through createEvent.
                for (int i = 0; i < this.selected.size(); i++) {
                    ((ItemInfo) this.selected.elementAt(i)).quantity = 99;
                }
                GameData.currentMenu = GameUi.createEvent(GameData.currentMenu, this.selected, 125);
                return true;
            case 53:
            case 54:
                // Ids 53 and 54 send 0 and 1 on code 139; id 105 sends 2 on the same code.
                GameClient.send(new Integer(t - 53), 139);
                return true;
            case 55:
                // Code 99 carries 6 here, 5 for id 100 and 7 for id 106.
                GameClient.send(new Integer(6), 99);
                GameUi.handleCommand(17, null);
                return true;
            case 56:
                GameClient.send(null, 111);
                GameUi.handleCommand(126, null);
                return true;
            case 58:
                GameAssets.chatText = "";
                GameUi.handleCommand(139, new Object[]{new int[]{-3, 138}, "Nh\u1eadp s\u1ed1\uff1a"});
                return true;
            case 59:
                GameClient.send(new Object[]{new Integer(-3), "gmb"}, 138);
                return true;
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
                // Ids 60 to 65 send 0 to 5 on code 57; ids 109 to 111 continue the same code with
                // 7 to 9.
                GameClient.send(new Byte((byte) (t - 60)), 57);
                return true;
            case 67:
                // t - 67 + 7 is 7 for id 67 and 8 for id 68.
                GameUi.handleCommand(145, new Integer(t - 67 + 7));
                return true;
            case 68:
                GameUi.handleCommand(146, new Integer(t - 67 + 7));
                return true;
            case 69:
                GameUi.handleCommand(30, null);
                return true;
            case 70:
                GameClient.send(new Object[]{new Integer(-3), "gmr"}, 138);
                return true;
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
                // Ids 71 to 76 send 1 to 6 on code 122; id 107 sends 7 on it.
                GameClient.send(new Byte((byte) (t - 70)), 122);
                return true;
            case 77:
                GameClient.send(new int[]{4, 0}, 117);
                return true;
            case 78:
                // Builds a separate chat-only menu under typeKey -2. ready is set first, so
                // requestUpdate skips buildEntries and goes straight to the fetch: kind 104 maps
                // to request 104, whose reply fills the new menu's chatLines, as long as
                // entryCache holds no non-empty list for -2. The new menu's entries stay null.
                entry = new ActionMenu();
                entry.typeKey = -2;
                entry.title = "Th\u00f4ng b\u00e1o ";
                entry.kind = 104;
                entry.code = -100;
                entry.ready = true;
                entry.requestUpdate();
                GameUi.handleCommand(148, entry);
                return true;
            case 79:
                GameClient.send(new int[]{-1, 0, 0}, 135);
                GameUi.reset();
                return true;
            case 80:
                GameUi.handleCommand(135, null);
                GameClient.send(null, 89);
                return true;
            case 81:
                GameClient.chatMode = 0;
                GameAssets.chatText = "";
                GameUi.handleCommand(139, new Object[]{new int[]{-30, 38}, "T\u00ean bang\uff1a"});
                return true;
            case 82:
                GameClient.send(new Integer(0), 87);
                return true;
            case 83:
                // Passes element 1 of the current node's data, which must be an Object[] here.
                GameUi.handleCommand(210, ((Object[]) GameData.currentMenu.data)[1]);
                return true;
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
                // Ids 84 to 94 open screen 158 with 0 to 10; id 102 opens it with 12.
                GameUi.handleCommand(158, new Integer(t - 84));

                return true;
            case 95:
            case 97:
            case 98:
                // The code is 140 plus the id minus 95, so ids 95, 97 and 98 use 140, 142 and 143,
                // each carrying GameClient.selectedId.
                GameClient.send(new Short(GameClient.selectedId), 140 + t - 95);
                if (t == 97) {
                    GameUi.handleCommand(238, null);
                }
                return true;
            case 99:
                // This sends the menu's own typeKey rather than a selection.
                GameClient.send(new Short(this.typeKey), 144);
                return true;
            case 100:
                GameClient.send(new Integer(5), 99);
                GameUi.handleCommand(137, null);
                return true;
            case 101:

                GameClient.showDialog(1248, -1, "s\u1eeda ch\u1eefa t\u1ea5t c\u1ea3 \u0111\u1ed3 \u0111ang m\u1eb7c ?", 1);
                return true;
            case 102:
                GameUi.handleCommand(158, new Integer(12));
                return true;
            case 104:
                // Chat lines are fetched only while empty, so later opens reuse them until
                // setActive(false) clears them; screen 138 opens at once with this menu, before
                // any reply.
                if (this.chatLines.isEmpty()) {
                    GameClient.sender.request(this, 104);
                }
                GameUi.handleCommand(138, this);
                return true;
            case 105:
                GameClient.send(new Integer(2), 139);
                return true;
            case 106:
                GameClient.send(new Integer(7), 99);
                GameUi.handleCommand(17, null);
                return true;
            case 107:
                GameClient.send(new Byte((byte) 7), 122);
                return true;
            case 109:
            case 110:
            case 111:
                // 6 + t - 108 gives 7, 8 and 9 for ids 109, 110 and 111.
                GameClient.send(new Byte((byte) (6 + t - 108)), 57);
                return true;
            case 119:
                // selected holds the Labels from the packet 121 reply that requestUpdate asks for
                // on head 119.
                if (this.selected == null) {
                    return true;
                }
                GameUi.handleCommand(141, this.selected);
                return true;
            case 120:
                GameUi.handleCommand(144, null);
                // The message list and the scene panel are cleared before code 124 is sent.
                GameClient.messageList.removeAllElements();
                Scene.listPanel.clear();
                Scene.listPanel.refresh();
                GameClient.send(null, 124);
                return true;
        }
        // Ids with no case end here without any action.
        return true;
    }

    /**
     * Returns the label for an action id, or an empty string for an id with no case. Ranges of ids
     * index the label arrays by their base, and craft ids put a computed level before the text.
     */
    public static String describe(int index) {
        String result = "";
        byte t;
        switch (t = (byte) Scene.convertKind(index)) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                if (GameClient.player.getOrCreateAppearance().school < 2) {
                    // Before a skill is learned, id 4 shows skillNames[2].
                    result = "H\u1ecdc" + skillNames[(index - 2)] + "V\u00f5 thu\u1eadt";
                } else {
                    // Once a skill is learned, school - 2 indexes skillNames, so school must be 2 to
                    // 9 here.
                    result = "B\u1ea1n \u0111a\u0303 h\u1ecdc" + skillNames[(GameClient.player.getOrCreateAppearance().school - 2)] + "V\u00f5 C\u00f4ng\uff01";
                }
                break;
            case 20:
                result = "Th\u00e0nh l\u1eadp bang";
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                result = guildLabels[(index - 21)];
                break;
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                // For index 28 this is 15 + 2 * 10, so the label starts with 35, the same level
                // execute requests for that id.
                result = (15 + (index - 26) * 10) + "Ch\u1ebf t\u1ea1o \u0111\u1ed3";
                break;
                
            case 33:
                result = "Chuy\u1ec3n \u0111\u1ebfn c\u00e1c token";
                break;
            case 35:
                result = "Top";
                break;
            case 36:
                result = "T\u00ecm \u0111\u1ea5u gi\u00e1";
                break;
            case 37:
                result = "B\u00e1n \u0111\u1ea5u gi\u00e1";
                break;
            case 38:
                result = "Danh s\u00e1ch li\u00ean minh";
                break;
            case 39:
                result = "N\u00e2ng c\u1ea5p tr\u00ecnh \u0111\u1ed9";
                break;
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
                result = marriageLabels[(index - 40)];
                break;
            case 47:
                result = "Nhi\u1ec7m v\u1ee5 \u0111ang la\u0300m";
                break;
            case 48:
                result = "H\u01b0\u1edbng d\u1eabn";
                break;
            case 49:
                result = "\u0110\u1eb7t h\u00e0ng c\u00f4 d\u00e2u";
                break;
            case 50:
                result = "R\u01b0\u01a1ng \u0111\u1ed3";
                break;
            case 52:
                result = "Mua b\u00e1n h\u00e0ng h\u00f3a";
                break;
            case 53:
                result = "V\u00f5 challege";
                break;
            case 54:
                result = "C\u1ea1nh tranh v\u00f5 thu\u1eadt";
                break;
            case 55:
                result = "C\u00e1c \u0111i\u1ec3m hi\u1ec7n t\u1ea1i";
                break;
            case 56:
                result = "Mua b\u00e1n v\u00e0ng";
                break;
            case 57:
                result = "\u0110\u0103ng k\u00fd mi\u1ec5n phi\u0301";
                break;
            case 58:
                result = "Tr\u1ecdng t\u00e0i";
                break;
            case 59:
                result = "Nh\u1eadn s\u1ed1 c\u1ee7a b\u1ea1n";
                break;
            case 60:
                result = "Show gi\u1ea3i th\u01b0\u1edfng";
                break;
            case 61:
                result = "Gi\u1ea3i charm";
                break;
            case 62:
                result = "Th\u01b0\u1edfng \u0111i\u1ec3m kinh nghi\u1ec7m";
                break;
            case 63:
                result = "gi\u1ea3i th\u01b0\u1edfng lv 20";
                break;
            case 64:
                result = "gi\u1ea3i th\u01b0\u1edfng lv 30";
                break;
            case 65:
                result = "Trao \u0111\u00f4\u0309i";
                break;
            case 66:
                result = "Nhi\u1ec7m v\u1ee5 bang";
                break;
            case 67:
            case 68:
                result = tabNames[(index - 67)];
                break;
            case 69:
                result = "Ds k\u1ebb th\u00f9";
                break;
            case 70:
                result = "B\u00e1o c\u00e1o";
                break;
            case 71:
                result = "Gi\u1ea3i th\u01b0\u1edfng th\u00e1ch th\u1ee9c";
                break;
            case 72:
                result = "Cu\u1ed9c thi gi\u1ea3i th\u01b0\u1edfng";
                break;
            case 73:
                result = "Chi\u1ebfn tranh bang ph\u00e1i";
                break;
            case 74:
                result = "Cu\u1ed9c v\u00e2y h\u00e3m,gi\u1ea3i th\u01b0\u1edfng";
                break;
            case 75:
                result = "Gi\u1ea3i th\u01b0\u1edfng n\u00e2ng c\u1ea5p";
                break;
            case 76:
                result = "Gi\u1ea3i th\u01b0\u1edfng h\u00e0ng ng\u00e0y";
                break;
            case 77:
                result = "R\u01b0\u0309a ma\u0300u \u0111o\u0309 va\u0300 ma\u0300u xanh";
                break;
            case 78:
                result = "Th\u00f4ng b\u00e1o ";
                break;
            case 79:
                result = "Tra\u0309 l\u01a1\u0300i t\u0103ng \u0111i\u00ea\u0309m k.nghi\u00ea\u0323m";
                break;
            case 80:
                result = "Xem th\u00f4ng b\u00e1o";
                break;
            case 81:
                result = "T\u00ecm ki\u1ebfm bang";
                break;
            case 82:
                result = "G\u1eedi chi\u1ebfn";
                break;
            case 83:
                result = "Xa Phu ";
                break;
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
                result = craftLabels[(index - 84)];
                break;
            case 95:
                result = "Cu\u1ed9c v\u00e2y h\u00e3m th\u00e0nh";
                break;
            case 97:
                result = "Th\u00f4ng tin cu\u1ed9c v\u00e2y h\u00e3m";
                break;
            case 98:
                result = "M\u1edf cu\u1ed9c v\u00e2y h\u00e3m";
                break;
            case 99:
                result = "Chuy\u1ec3n \u0111\u1ebfn c\u00e1c token";
                break;
            case 100:
                result = "\u0110\u00e1nh gi\u00e1 t\u1ed5ng th\u1ec3";
                break;
            case 101:
                result = "S\u1eeda \u0111\u1ed3 \u0111ang m\u1eb7c";
                break;
            case 102:
                result = "N\u00e2ng c\u1ea5p ngo\u0323c ng\u01b0\u0323a";
                break;
            case 104:
                result = "Tr\u00f2 chuy\u1ec7n";
                break;
            case 105:
                result = "Chuy\u00ean \u0111\u1ec1 h\u1ed9i ngh\u1ecb";
                break;
            case 106:
                result = "H\u1ed9i ch\u00e2n \u0111\u1ebf";
                break;
            case 107:
                result = "H\u1ed9i ngh\u1ecb gi\u1ea3i th\u01b0\u1edfng";
                break;
            case 109:
                result = "N\u00e2ng c\u1ea5p ng\u1ef1a..";
                break;
            case 110:
                result = "N\u00e2ng c\u1ea5p ng\u1ef1a";
                break;
            case 111:
                result = "N\u00e2ng c\u00e2\u0301p ng\u01b0\u0323a chi\u00ea\u0301n";
                break;
            case 119:
                result = "Trao \u0111\u00f4\u0309i";
                break;
            case 120:
                result = "D\u01b0\u0323 \u0111oa\u0301n t\u00e2\u0301t ca\u0309";
        }
        return result;
    }

    /**
     * false empties entries and chatLines but leaves ready set, so buildEntries will not refill
     * them until setActive(true). true marks the menu for rebuild and drops the cached list, so
     * the next requestUpdate builds the entries again and the call after that refetches the list.
     */
    public final void setActive(boolean flag) {
        if (!flag) {
            if (entries != null) {
                entries.removeAllElements();
            }
            if (chatLines != null) {
                chatLines.removeAllElements();
            }
        } else {
            ready = false;
            entryCache.remove(new Short(typeKey));
            selected = null;
        }
    }

    /**
     * Adds typeKey to every request this menu sends except packet 50, which writes nothing.
     */
    @Override
    public final void write(int packetId, DataOutputStream stream) throws Exception {
        if (packetId != 50) {
            stream.writeShort(this.typeKey);
        }
    }

    /**
     * Parses the reply for the packet that was requested. Counts are single unsigned bytes from
     * read(), 0 to 255; at the end of the stream read() gives -1 and the loop runs zero times.
     * Packets 26, 121 and 34 replace the contents of selected, 104 replaces chatLines and 50
     * replaces Inventory.bagList, while 41, 83 and 52 only append.
     */
    @Override
    public final void read(int arg, DataInputStream source) throws Exception {
        switch (arg) {
            case 26: {
                int count = source.read();
                if (selected == null) {
                    selected = new Vector();
                } else {
                    selected.removeAllElements();
                }
                for (int i = 0; i < count; i++) {
                    ListEntry listEntry;
                    (listEntry = new ListEntry()).read(arg, source);
                    this.selected.addElement(listEntry);
                }
                break;
            }

            case 34: {
                int count = source.read();
                this.selected.removeAllElements();
                for (int i = 0; i < count; i++) {
                    Quest quest;
                    (quest = new Quest()).nameId = source.readShort();
                    quest.nameText = GameClient.readString(source);
                    quest.description = GameClient.readString(source);
                    this.selected.addElement(quest);
                    quest.state = 18;
                    quest.cache.put(quest.description);
                }
                // If screen 147, which execute opens for ids 47 and 66, is current, it is scrolled
                // to the top and pointed at the new list.
                if (GameData.currentMenu.id == 147) {
                    GameData.currentMenu.scroll = 0;
                    GameData.currentMenu.data = selected;
                }
                break;
            }

            case 121: {
                int count = source.read();
                if (selected == null) {
                    selected = new Vector();
                } else {
                    selected.removeAllElements();
                }
                for (int i = 0; i < count; i++) {
                    int itemId = source.readInt();
                    String text = GameClient.readString(source);
                    String text2 = GameClient.readString(source);
                    Label label;
                    (label = new Label(itemId, text)).hint = text2;
                    this.selected.addElement(label);
                }
                break;
            }

            case 41: {
                int count = source.read();
                for (int i = 0; i < count; i++) {
                    Quest quest = new Quest();
                    // The leading byte read here is passed to Quest.read as its id.
                    quest.read(source.read(), source);
                    // Quests not in state 0 or 6 are swapped for the matching instance in
                    // Quest.registry found by indexOf, and dropped if none matches; quests in
                    // state 0 or 6 are kept as read.
                    if ((quest.state != 0) && (quest.state != 6)) {
                        int index;
                        if ((index = Quest.registry.indexOf(quest)) < 0) {
                            continue;
                        }
                        quest = (Quest) Quest.registry.elementAt(index);
                    }
                    // These are appended after the entries that buildEntries made before it
                    // requested this packet.
                    entries.addElement(new Object[]{new Byte((byte) 0), quest});
                }
                resolveState();
                break;
            }

            case 104:
                this.chatLines.removeAllElements();
                int chatCount = source.read();
                for (int i = 0; i < chatCount; i++) {
                    int color = source.readInt();
                    // Lines are numbered from 1, so the first one reads as 1. followed by its
                    // text.
                    String text = new StringBuffer().append(i + 1).append(".").append(GameClient.readString(source))
                            .toString();
                    Label label = new Label(color, text);
                    this.chatLines.addElement(new Object[]{new Byte((byte) 104), label});
                }
                break;
            case 50:
                // This refills the static bag list, not this menu's selected.
                Inventory.bagList.removeAllElements();
                int bagCount = source.read();
                for (int i = 0; i < bagCount; i++) {
                    ItemInfo info = new ItemInfo();
                    info.item = new Inventory();
                    info.item.id = source.readInt();
                    info.item.name = GameClient.readString(source);
                    info.item.tier = source.readByte();
                    info.quantity = source.readByte();
                    info.item.amount = source.readInt();
                    Inventory.bagList.addElement(info);
                }
                break;
            case 83:
                // Each row appends a text and two shorts to selected, which is not cleared first.
                for (int total = source.read(), j = 0; j < total; j++) {
                    String text = GameClient.readString(source);
                    short first = source.readShort();
                    short second = source.readShort();
                    this.selected.addElement(new Object[]{text, new Short(first), new Short(second)});
                }
                break;
            case 52:
                int listSize = source.read();
                for (int i = 0; i < listSize; i++) {
                    ItemInfo info = new ItemInfo();
                    info.item = new Inventory();
                    info.quantity = 99;
                    info.item.id = source.readInt();
                    info.item.name = GameClient.readString(source);
                    info.item.tier = source.readByte();
                    info.item.slot = source.readByte();
                    // The count is read as an unsigned short, so a raw -1 becomes 65535.
                    info.item.count = 0xffff & source.readShort();
                    ((this.typeKey == 0) ? Inventory.storeList : this.selected).addElement(info);
                }
                break;
        }
    }
}
