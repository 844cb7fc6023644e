/*
 * Represents a game character and decodes server messages about characters into it, with lookup
 * helpers that keep one object per id across several caches. findById checks the local player and
 * then idCache. getOrCreate adds a scan of GameClient.characters, then falls back to objectCache
 * or a new object. getDetailed starts from objectCache and asks for details through
 * getOrCreateAppearance, and read type 6 later stores the filled object back in objectCache. Many
 * fields are static, so stateBlock, equippedItems and the anim counters are shared by every
 * instance rather than held per character.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class PlayerCharacter implements Saveable {
   public static int nextIndex;
   public static int baseLevel = 1;
   /**
    * One shared Actor. The two-argument constructor replaces it, read type 6 with head -1 sets its
    * stateFlag, and read type 14 for the local player clears its active flag.
    */
   public static Actor stateBlock = new Actor();
   public static int lastSyncTime;
   public static int flags = 0;
   public static String lastMessage = "";
   public static String lastTitle = "";
   /**
    * Eight slots indexed like appearance.equipIds. Read type 6 fills them only for head -1 or the
    * local player's id.
    */
   public static Inventory[] equippedItems = new Inventory[8];
   public static int tickCount;
   public static int queuedCount;
   public static int maxCount;
   public String nickname = "";
   public static String guildTitle = "";
   public static int hitCount;
   public static int serverStep;
   public static int maxHp;
   public static int maxMp;
   public static byte statusMask;
   public static int levelCap;
   public static int rewardCount;
   public static String titleName = "";
   public static String iconName = "";
   public static String rankName = "";
   public static String clanName = "";
   public static int cooldownMs;
   public static int rechargeTicks;
   public static int buffCount;
   public static long lastUpdateTime;
   public static String defaultLabel = "?";
   /**
    * Stays -1 until a lookup helper or a read message assigns an id.
    */
   public int objectId = -1;
   public String displayName = "?";
   public String placeName = "";
   public byte faceDirection;
   public byte tier;
   public byte gender;
   public byte jobType;
   public byte campType;
   public int ownerId;
   public Appearance appearance;
   public byte level = 0;
   public int currentHp = 1;
   /**
    * -1 means no base value yet. In type 7, the first message with HP 500 sets both values to 500;
    * a later one with 450 changes currentHp only.
    */
   public int baseHp = -1;
   public int currentMp = 1;
   public int baseMp = -1;
   public static int sceneIndex;
   public static boolean debugMode;
   public static boolean isVisible;
   public static boolean isMoving;
   public static boolean isDead;
   public static boolean isSelected;
   public boolean isDirty;
   /**
    * Holds characters whose type 6 details have been read. getDetailed treats a hit here as
    * already detailed and sends no request.
    */
   public static Cache objectCache = new Cache(16);
   public static Cache idCache;
   public static int animX;
   public static int animY;
   public static int animZ;
   public static int animA;
   public static int animB;
   public static int animC;

   public PlayerCharacter() {
   }

   /**
    * Each call replaces the static stateBlock, so the Actor set up by any earlier construction is
    * no longer the shared one.
    */
   public PlayerCharacter(int objectId, int mode) {
      this.objectId = objectId;
      stateBlock = new Actor();
      PacketWriter.initActor(stateBlock, 3, objectId, mode);
   }

   /**
    * GameClient.player is checked first, so it must be set before any lookup. Returns null
    * for an id that is neither self nor in idCache.
    */
   public static PlayerCharacter findById(int id) {
      if(id == GameClient.player.objectId) {
         return GameClient.player;
      } else {
         return (PlayerCharacter)idCache.get(new Integer(id));
      }
   }

   /**
    * Resolves an id in this order: findById, then a linear scan of GameClient.characters, then
    * objectCache, then a new object. After the first three steps, every path leaves the result in
    * idCache.
    */
   public static PlayerCharacter getOrCreate(int id) {
      PlayerCharacter character;
      if((character = findById(id)) == null) {
         for(int i = 0; i < GameClient.characters.size(); ++i) {
            PlayerCharacter candidate;
            if((candidate = (PlayerCharacter)GameClient.characters.elementAt(i)).objectId == id) {
               // A character found in the list is cached under its id and returned unchanged, and
               // GameClient.characterCache is not touched.
               idCache.put(new Integer(id), candidate);
               return candidate;
            }
         }

         if(character == null) {
            if((character = (PlayerCharacter)objectCache.get(new Integer(id))) == null) {
               character = new PlayerCharacter();
            }

            // A reused or new object gets the id, goes into idCache and is registered in
            // GameClient.characterCache with a null value. A later findById then returns this same
            // object.
            character.objectId = id;
            idCache.put(new Integer(id), character);
            GameClient.characterCache.put(new Integer(id), null);
         }
      }

      return character;
   }

   // Looks the character up in the object cache first; otherwise requests its details.
   public static PlayerCharacter getDetailed(int id) {
      PlayerCharacter character;
      if((character = (PlayerCharacter)objectCache.get(new Integer(id))) == null) {
         if((character = findById(id)) == null) {
            character = new PlayerCharacter();
         }

         // The id is set before getOrCreateAppearance, which hands this character to the update queue.
         character.objectId = id;
         character.getOrCreateAppearance();
      }

      return character;
   }

   /**
    * Only the first call creates the appearance and queues a type 6 request; later calls return
    * the same object without another request. Type 6 is the message read uses to fill the
    * appearance.
    */
   public final Appearance getOrCreateAppearance() {
      if(this.appearance == null) {
         this.appearance = new Appearance();
         GameClient.sender.request(this, 6);
      }

      return this.appearance;
   }

   /**
    * Ignores type and writes only the 4-byte objectId. A write failure is swallowed, so the caller
    * cannot tell.
    */
   public final void write(int type, DataOutputStream out) {
      try {
         out.writeInt(this.objectId);
      } catch (Exception e) {
      }

   }

   // Handles message types 6, 7, 12 and 14; other types are ignored.
   public final void read(int type, DataInputStream in) {
      try {
         PlayerCharacter character;
         Actor actor;
         int value;
         int head;
         int number;
         // A positive head replaces objectId. A head of -1 or the self id also copies the eight
         // equipment lookups into the shared equippedItems.
         if(type == 6) {
            // head is read before anything else and decides both whether objectId changes and
            // whether the shared state is updated.
            head = in.readInt();
            this.displayName = GameClient.readString(in);
            if(head > 0) {
               this.objectId = head;
            }

            this.placeName = GameClient.readString(in);
            this.tier = in.readByte();
            this.faceDirection = in.readByte();
            // Creates the appearance here directly without queuing a request, because this message
            // is the one that fills it.
            if(this.appearance == null) {
               this.appearance = new Appearance();
            }

            this.appearance.style = in.readByte();
            this.level = in.readByte();

            for(int slot = 0; slot < 8; ++slot) {
               this.appearance.equipIds[slot] = in.readInt();
               Inventory item = Inventory.find(this.appearance.equipIds[slot]);
               if(head == -1 || GameClient.player.objectId == head) {
                  equippedItems[slot] = item;
               }
            }

            // HP values are 4-byte ints, but MP values are 2-byte shorts widened to int, so MP
            // above 32767 cannot arrive through this message.
            this.currentHp = in.readInt();
            this.baseHp = in.readInt();
            this.currentMp = in.readShort();
            this.baseMp = in.readShort();

            for(number = 0; number < 11; ++number) {
               this.appearance.equipLevels[number] = in.readShort();
            }

            this.appearance.caption = GameClient.readString(in);
            // Stored under objectId after any replacement by a positive head, so a later
            // getDetailed for that id finds it.
            objectCache.put(new Integer(this.objectId), this);
            if(head == -1) {
               animX = 0;
               animY = 0;
               animZ = 0;
               animA = 0;
               animB = 0;
               animC = 0;
               stateBlock.stateFlag = this.tier;
            }
         } else {
            if(type == 7) {
               // read() returns a single unsigned byte, so one message holds 0 to 255 entries. At
               // end of stream it returns -1 and the loop does not run.
               head = in.read();

               for(number = 0; number < head; ++number) {
                  value = in.readInt();
                  character = getOrCreate(value);
                  character.displayName = GameClient.readString(in);
                  character.nickname = GameClient.readString(in);
                  character.placeName = GameClient.readString(in);
                  character.tier = in.readByte();
                  character.level = in.readByte();
                  character.currentHp = in.readInt();
                  character.currentMp = in.readShort();
                  if(character.baseHp == -1) {
                     character.baseHp = character.currentHp;
                  }

                  if(character.baseMp == -1) {
                     character.baseMp = character.currentMp;
                  }
               }

               return;
            }

            if(type == 12) {
               head = in.readInt();
               value = in.readByte();
               number = in.readInt();
               short mp = in.readShort();
               if((character = findById(head)) != null) {
                  character.objectId = head;
                  // The old level is compared before it is overwritten. The effect plays only
                  // when the level rises by exactly one, e.g. 2 to 3, and an actor exists for the
                  // id.
                  if(value - character.level == 1 && (actor = PacketWriter.findActor(head)) != null) {
                     SkillTable.showEffect(actor.effectCode, SkillTable.effectId, (byte)0, (byte)0, (byte)-1);
                  }

                  character.level = (byte)value;
                  // Level, base and current values are all overwritten, so after a level change HP
                  // and MP equal their new base.
                  character.baseHp = number;
                  character.currentHp = number;
                  character.baseMp = mp;
                  character.currentMp = mp;
               }

               return;
            }

            if(type == 14) {
               head = in.readInt();
               number = in.readInt();
               value = in.readShort();
               int owner = in.readInt();
               if((character = findById(head)) != null) {
                  if(head == GameClient.player.objectId) {
                     // Only the local player's message clears the shared stateBlock's active flag.
                     stateBlock.active = false;
                  }

                  character.objectId = head;
                  character.baseHp = number;
                  character.baseMp = value;
                  character.ownerId = owner;
                  // Copies the new base HP and owner to the matching actor, if one exists, and
                  // saves it through PacketWriter.
                  if((actor = PacketWriter.findActor(head)) != null) {
                     actor.baseHp = character.baseHp;
                     actor.ownerId = character.ownerId;
                     PacketWriter.saveActor(actor);
                  }

                  // Current HP is raised to the new base but never lowered. Example: currentHp 80
                  // with baseHp 120 becomes 120, while currentHp 150 stays 150.
                  if(character.currentHp < character.baseHp) {
                     character.currentHp = character.baseHp;
                  }
               }
            }
         }

      } catch (Exception e) {
      }
   }

   static {
      // idCache is created without a size argument, unlike objectCache, before any lookup can use
      // it.
      idCache = new Cache();
   }
}
