/*
 * Turns an item's fields and its packed stats chars into colour-tagged lines on GameUi.infoPanel,
 * and checks whether an item may be used before sending the use request. For equipment the stats
 * hold the required level at index 0, main stats at 1 to 4, sub stats at 5 to 10, gem attributes
 * at 11 to 21, and, as the last three, the upgrade and bind word followed by durability now and at
 * most. Inventory.read clears the panel, calls showItemInfo with mode 0 and then showCompare
 * against the worn item of the same slot, so both appear in that order. Name substrings choose
 * colour and grade, and type ranges choose labels and the school rules.
 */
import javax.microedition.lcdui.Graphics;

/**
 * One entry of an item list: the item and how many of it. Its static part shows an item's details
 * on the info panel and uses an item.
 */
public final class ItemInfo {
	/**
	 * The item this entry stands for; the static methods take their item as an argument instead.
	 */
	public Inventory item;
	public byte quantity;
	public byte count;
	public int amount;
	/**
	 * Labels for the eleven gem attributes, indexed by gem slot i, whose value is stats[i + 11].
	 */
	public static final String[] attributeNames = { "T\u0103ng ma\u0301u", "Dame", "\u0110a\u0301nh nhanh",
			"Ne\u0301 tra\u0301nh", "T\u00e2\u0301n c\u00f4ng", "Thu\u0309", "Force", "Sa\u0301ng ta\u0323o",
			"Tri\u0301 tu\u00ea\u0323", "Th\u00ea\u0309 l\u01b0\u0323c", "Ne\u0301 tra\u0301nh " };
	/**
	 * Labels for the five stats that a type 4 item keeps at stats[1] to stats[5].
	 */
	public static final String[] statNames = { "Force", "Sa\u0301ng ta\u0323o", "Tri\u0301 tu\u00ea\u0323",
			"Th\u00ea\u0309 l\u01b0\u0323c", "Ne\u0301 tra\u0301nh " };
	/**
	 * Labels for stats[5] to stats[10] of equipment types up to 60; types above 60 use
	 * subStatNamesHigh.
	 */
	public static final String[] subStatNamesLow = { "T\u0103ng ma\u0301u", "Dame", "\u0110a\u0301nh nhanh",
			"Ne\u0301 tra\u0301nh", "T\u00e2\u0301n c\u00f4ng", "Thu\u0309" };
	public static final String[] subStatNamesHigh = { "T\u0103ng ma\u0301u", "Force", "Sa\u0301ng ta\u0323o",
			"Tri\u0301 tu\u00ea\u0323", "Th\u00ea\u0309 l\u01b0\u0323c", "Ne\u0301 tra\u0301nh " };
	/**
	 * Labels for the four main stats at stats[1] to stats[4].
	 */
	public static final String[] mainStatNames = { "T\u00e2\u0301n c\u00f4ng", "Thu\u0309", "Dame",
			"Ne\u0301 tra\u0301nh" };
	/**
	 * Indexed by the low byte of the third-to-last stats char, so only values 0 to 3 have a label.
	 */
	public static final String[] bindStatusNames = { "不绑定", "\u0110\u00f4\u0300 bi\u0323 khoa\u0301",
			"\u0110\u00f4\u0300 ch\u01b0a du\u0300ng", "\u0110a\u0303 Khoa\u0301" };
	/**
	 * Indexed by getGemColor, which gives 0 to 3 for gem slots 0 to 10.
	 */
	public static String[] colorNames = { "红", "黄", "蓝", "绿", "?" };

	/**
	 * Puts a space between groups of three digits, counted from the right. For 1234567 the length
	 * is 7 and the first group has 7 % 3 = 1 digit, so spaces go before indexes 1 and 4, giving "1
	 * 234 567"; for 123456 the first group length is 0 and only index 3 gets one, giving "123
	 * 456".
	 */
	public static String formatNumber(int number) {
		StringBuffer displayText = new StringBuffer();
		// The sign goes first and the digits are then grouped as a positive number.
		if (number < 0) {
			displayText.append("-");
			number = -number;
		}
		String numStr = Integer.toString(number);
		int numLength = numStr.length();
		int firstGroupLength = numLength % 3;
		for (int i = 0; i < numLength; i++) {
			// i > 0 keeps a space from going in front of the first digit when the length is a
			// multiple of three.
			if (i > 0 && (i - firstGroupLength) % 3 == 0) {
				displayText.append(" ");
			}
			displayText.append(numStr.substring(i, i + 1));
		}

		return displayText.toString();
	}

	public static void drawItem(Graphics g, int x, int y, Inventory item) {
		// Only the low byte of the icon is passed, so icon numbers above 255 wrap.
		ItemRenderer.draw(g, item.icon & 255, x, y, null);
	}

	/**
	 * True only for equipment types 41 to 92 whose bind status is 2.
	 */
	public static boolean isBoostable(Inventory item) {
		if (item.type >= 41 && item.type <= 92) {
			char[] stats = item.stats;
			if (stats != null) {
				int count = stats.length;
				// low byte of the third-to-last slot holds the bind status
				if (count > 0 && stats[count - 3] != 0 && (stats[count - 3] & 255) == 2) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * The first branch whose marker the name contains wins, so a name holding markers of two tiers
	 * gets the earlier colour; a name with none stays white.
	 */
	public static String getQualityColor(String itemName) {
		String colorCode = "ffffff";
		if (itemName.indexOf("好汉的") != -1) {
			colorCode = "40f651";
		} else if (itemName.indexOf("义士的") != -1 || itemName.indexOf("破碎的") != -1 || itemName.indexOf("崩坏的") != -1
				|| itemName.indexOf("陈旧的") != -1 || itemName.indexOf("一等") != -1 || itemName.indexOf("一级") != -1) {
			colorCode = "00ffff";
		} else if (itemName.indexOf("侠客的") != -1 || itemName.indexOf("二等") != -1 || itemName.indexOf("二级") != -1) {
			colorCode = "00a0e9";
		} else if (itemName.indexOf("高手的") != -1 || itemName.indexOf("完整的") != -1 || itemName.indexOf("精致的") != -1
				|| itemName.indexOf("完美的") != -1 || itemName.indexOf("不凡的") != -1 || itemName.indexOf("三等") != -1
				|| itemName.indexOf("三级") != -1) {
			colorCode = "eb40f6";
		} else if (itemName.indexOf("宗师的") != -1 || itemName.indexOf("四等") != -1 || itemName.indexOf("四级") != -1) {
			colorCode = "f69140";
		} else if (itemName.indexOf("神秘的") != -1 || itemName.indexOf("五等") != -1 || itemName.indexOf("五级") != -1
				|| itemName.indexOf("六级") != -1 || itemName.indexOf("七级") != -1 || itemName.indexOf("八级") != -1) {
			colorCode = "f7ec34";
		}

		return colorCode;
	}

	/**
	 * 0 for names without one of the listed markers, otherwise 2, 3 or 4; the checks run in that
	 * order.
	 */
	public static byte getGradeLevel(String itemName) {
		byte gradeLevel = 0;
		if (itemName.indexOf("高手的") != -1 || itemName.indexOf("完整的") != -1 || itemName.indexOf("精致的") != -1
				|| itemName.indexOf("完美的") != -1 || itemName.indexOf("不凡的") != -1) {
			gradeLevel = 2;
		} else if (itemName.indexOf("宗师的") != -1) {
			gradeLevel = 3;
		} else if (itemName.indexOf("神秘的") != -1) {
			gradeLevel = 4;
		}

		return gradeLevel;
	}

	/**
	 * Gives an empty string for types that no branch names, such as 5 or 93.
	 */
	private static String getTypeName(Inventory item) {
		String typeLabel = "";
		byte itemType = item.type;
		if (itemType == 1) {
			typeLabel = "Nguy\u00ean li\u00ea\u0323u e\u0301p \u0111\u00f4\u0300";
		} else if (itemType == 2) {
			typeLabel = "Bi\u0300nh ma\u0301u";
		} else if (itemType == 3) {
			typeLabel = "Mana";
		} else if (itemType == 4) {
			typeLabel = "Th\u01b0\u0323c ph\u00e2\u0309m";
		} else if (itemType == 16) {
			typeLabel = "Ha\u0300ng hoa\u0301 huy\u00ea\u0300n bi\u0301";
		} else if (itemType == 17) {
			typeLabel = "Ha\u0300ng hoa\u0301 \u0111\u0103\u0323c bi\u00ea\u0323t";
		} else if (itemType == 18) {
			typeLabel = "Ti\u0301n v\u00e2\u0323t nhi\u00ea\u0323m vu\u0323";
		} else if (itemType == 19) {
			typeLabel = "Ha\u0300ng hoa\u0301 nhi\u00ea\u0323m vu\u0323";
		} else if (itemType == 20) {
			typeLabel = "\u0110a\u0303 Khoa\u0301";
		} else if (itemType == 21) {
			typeLabel = "Ha\u0300ng hoa\u0301 ng\u01b0\u0323 ca\u0301c";
		} else if (itemType == 22) {
			typeLabel = "请帖";
		} else if (itemType == 24) {
			typeLabel = "兽魂";
		} else if (itemType != 51 && itemType != 43) {
			if (itemType != 52 && itemType != 44) {
				if (itemType != 53 && itemType != 45) {
					if (itemType != 54 && itemType != 46) {
						if (itemType != 55 && itemType != 56) {
							// Only 41, 42 and 47 to 50 reach here, since the other types from 41
							// to 56 were labelled above.
							if (itemType >= 41 && itemType <= 56) {
								typeLabel = "\u0110\u00f4\u0300 du\u0300ng chung";
							} else if (itemType >= 61 && itemType <= 68) {
								typeLabel = "南少林套装";
							} else if (itemType >= 69 && itemType <= 76) {
								typeLabel = "襄阳卫套装";
							} else if (itemType >= 77 && itemType <= 84) {
								typeLabel = "清风寨套装";
							} else if (itemType >= 85 && itemType <= 92) {
								typeLabel = "慕容府套装";
							}
						} else {
							typeLabel = "新手专用";
						}
					} else {
						typeLabel = "M\u00f4\u0323 Dung";
					}
				} else {
					typeLabel = "Vo\u0303 \u0111ang";
				}
			} else {
				typeLabel = "T\u01b0\u01a1ng D\u01b0\u01a1ng";
			}
		} else {
			typeLabel = "Thi\u00ea\u0301u L\u00e2m";
		}

		return typeLabel;
	}

	/**
	 * Lists item1, the one being viewed, then item2, the one it is compared with, and shows every
	 * stat as "item1 >> item2". The stats of both are read up to index 21 and from their ends, so
	 * each needs at least 22 chars.
	 */
	public static void showCompare(Inventory item1, Inventory item2) {
		String itemName = item1.name;
		String colorCode = getQualityColor(itemName);
		GameUi.infoPanel.addTitle("<颜色ff00ff>Trang bi\u0323 ");
		GameUi.infoPanel.addLine("<颜色" + colorCode + ">" + itemName);
		GameUi.infoPanel.addLine("<颜色ffffff>" + getTypeName(item1));
		String compareName = item2.name;
		String compareColorCode = getQualityColor(compareName);
		GameUi.infoPanel.addLine("<颜色ff00ff>So sa\u0301nh");
		GameUi.infoPanel.addLine("<颜色" + compareColorCode + ">" + compareName);
		GameUi.infoPanel.addLine("<颜色ffffff>" + getTypeName(item2));
		// Both items must be equipment; otherwise only a title line is added.
		if (item1.type >= 41 && item1.type <= 92 && item2.type >= 41 && item2.type <= 92) {
			char[] stats1 = item1.stats;
			if (stats1 != null && stats1.length != 0) {
				char[] stats2 = item2.stats;
				if (stats2 != null && stats2.length != 0) {
					GameUi.infoPanel.addLine(
							"<颜色ffffff>C\u00e2\u0301p " + (65535 & stats1[0]) + " >> " + (65535 & stats2[0]));

					int i;
					for (i = 0; i < 4; ++i) {
						if (stats1[i + 1] != 0 || stats2[i + 1] != 0) {
							GameUi.infoPanel.addLine(mainStatNames[i] + " " + (65535 & stats1[i + 1]) + " >> "
									+ (65535 & stats2[i + 1]));
						}
					}

					// When both types fall on the same side of 60, each sub stat slot means the
					// same on both items and one paired line is shown; otherwise each item's
					// nonzero slots get their own line against 0, with the label table that item's
					// type selects.
					if (item1.type > 60 && item2.type > 60 || item1.type <= 60 && item2.type <= 60) {
						for (i = 0; i < 6; ++i) {
							if (stats1[i + 5] != 0 || stats2[i + 5] != 0) {
								if (item1.type > 60) {
									GameUi.infoPanel.addLine(
											"<颜色40f651>" + subStatNamesHigh[i] + " " + (65535 & stats1[i + 5])
													+ " >> " + (65535 & stats2[i + 5]));
								} else {
									GameUi.infoPanel.addLine(
											"<颜色40f651>" + subStatNamesLow[i] + " " + (65535 & stats1[i + 5])
													+ " >> " + (65535 & stats2[i + 5]));
								}
							}
						}
					} else {
						for (i = 0; i < 6; ++i) {
							if (stats1[i + 5] != 0) {
								if (item1.type > 60) {
									GameUi.infoPanel.addLine(
											"<颜色40f651>" + subStatNamesHigh[i] + " " + (65535 & stats1[i + 5])
													+ " >> 0");
								} else {
									GameUi.infoPanel.addLine(
											"<颜色40f651>" + subStatNamesLow[i] + " " + (65535 & stats1[i + 5])
													+ " >> 0");
								}
							}

							if (stats2[i + 5] != 0) {
								if (item2.type > 60) {
									GameUi.infoPanel
											.addLine("<颜色40f651>" + subStatNamesHigh[i] + " 0" + " >> " + (65535
													& stats2[i + 5]));
								} else {
									GameUi.infoPanel.addLine(
											"<颜色40f651>" + subStatNamesLow[i] + " 0" + " >> " + (65535 & stats2[i + 5]));
								}
							}
						}
					}

					// Gem slots are compared directly, with no socket summary as in showItemInfo.
					for (i = 0; i < 11; ++i) {
						if (stats1[i + 11] != 0 || stats2[i + 11] != 0) {
							GameUi.infoPanel.addLine("<颜色40f651>\u0110a\u0301 quy\u0301 " + attributeNames[i] + " "
									+ (65535 & stats1[i + 11]) + " >> " + (65535 & stats2[i + 11]));
						}
					}

					// The two arrays can differ in length, so the tail fields are found separately
					// from each end.
					i = stats1.length;
					int j = stats2.length;
					if (stats1[i - 3] != 0 || stats2[j - 3] != 0) {
						// Shifting right by 8 keeps the upgrade level from the high byte.
						GameUi.infoPanel.addLine("<颜色ffffff>N\u00e2ng C\u00e2\u0301p   " + (stats1[i - 3] >> 8) + " >> "
								+ (stats2[j - 3] >> 8));
						GameUi.infoPanel.addLine("<颜色ffffff>" + bindStatusNames[stats1[i - 3] & 255] + " >> "
								+ bindStatusNames[stats2[j - 3] & 255]);
					}

					GameUi.infoPanel.addLine("<颜色ffffff>\u0110\u00f4\u0323 b\u00ea\u0300n " + (65535 & stats1[i - 2]) + "/"
							+ (65535 & stats1[i - 1]) + " >> " + (65535 & stats2[j - 2]) + "/"
							+ (65535 & stats2[j - 1]));
				}
			}
		} else {
			GameUi.infoPanel.addTitle(
					"<颜色ff0000> Kh\u00f4ng pha\u0309i la\u0300 trang bi\u0323 ,kh\u00f4ng so sa\u0301nh \u0111\u01b0\u01a1\u0323c.");
		}
	}

	/**
	 * Mode -1 shows the name as the title, 0 a heading plus the name, 1 a different heading plus
	 * the name; any other mode adds no heading and starts with the type line.
	 */
	public static void showItemInfo(int mode, Inventory item) {
		String itemName = item.name;
		String colorCode = getQualityColor(itemName);
		if (mode == -1) {
			GameUi.infoPanel.addTitle("<颜色" + colorCode + ">" + itemName);
		} else if (mode == 0) {
			GameUi.infoPanel.addTitle("<颜色ff00ff>Trang bi\u0323 ");
			GameUi.infoPanel.addLine("<颜色" + colorCode + ">" + itemName);
		} else if (mode == 1) {
			GameUi.infoPanel.addLine("<颜色ff00ff>Kh\u00f4ng co\u0301 trang bi\u0323");
			GameUi.infoPanel.addLine("<颜色" + colorCode + ">" + itemName);
		}

		byte itemType = item.type;
		// Type 24 skips the type line and, below, the price line, and shows its own numeric fields
		// instead of stats.
		if (itemType != 24) {
			GameUi.infoPanel.addLine("<颜色ffffff>" + getTypeName(item));
		}

		char[] stats = item.stats;
		if (itemType != 21 && itemType != 24) {
			GameUi.infoPanel.addLine("Tri\u0323 gia\u0301  " + item.price);
		}

		// Potions 2 and 3, type 4 and equipment 41 to 92 all keep the required level in stats[0],
		// and without stats nothing more is shown for them.
		if (itemType >= 2 && itemType <= 4 || itemType >= 41 && itemType <= 92) {
			if (stats == null || stats.length == 0) {
				return;
			}

			String levelColor = "ffffff";
			// The level turns red when it is above the player's, the same test tryEquip uses to
			// refuse the item.
			if ((65535 & stats[0]) > GameClient.player.level) {
				levelColor = "ff0000";
			}

			GameUi.infoPanel.addLine("<颜色" + levelColor + "> C\u00e2\u0301p  " + (65535 & stats[0]) + "<颜色ffffff>");
			int numSlots;
			int i;
			// Types 2 and 3 fall through to the else branch, which shows only the amount in
			// stats[1].
			if (itemType != 2 && itemType != 3) {
				if (itemType == 4) {
					for (numSlots = 0; numSlots < 5; ++numSlots) {
						if (stats[numSlots + 1] != 0) {
							GameUi.infoPanel.addLine(
									"<颜色55e947>" + statNames[numSlots] + " " + (65535 & stats[numSlots + 1]));
						}
					}

					// stats[6] is read outside the loop, just past the five statNames slots.
					GameUi.infoPanel.addLine("<颜色fdf656>H\u00f4\u0303 tr\u01a1\u0323   " + (65535 & stats[6]));
				} else {
					for (numSlots = 0; numSlots < 4; ++numSlots) {
						if (stats[numSlots + 1] != 0) {
							GameUi.infoPanel.addLine(mainStatNames[numSlots] + " " + (65535 & stats[numSlots + 1]));
						}
					}

					for (numSlots = 0; numSlots < 6; ++numSlots) {
						if (stats[numSlots + 5] != 0) {
							if (itemType > 60) {
								GameUi.infoPanel.addLine(
										"<颜色40f651>" + subStatNamesHigh[numSlots] + " " + (65535 & stats[numSlots + 5]));
							} else {
								GameUi.infoPanel.addLine(
										"<颜色40f651>" + subStatNamesLow[numSlots] + " " + (65535 & stats[numSlots + 5]));
							}
						}
					}

					// high byte of slot 22 is the number of gem sockets
					if (stats[22] != 0) {
						numSlots = stats[22] >> 8;
						if (numSlots > 0) {
							String gemInfo = "<颜色45f7f3>Ngo\u0323c  ";
							int usedSlots = 0;

							// Each filled gem slot adds one marker, chosen by the same groups as
							// getGemColor: slots 6-10, 4-5, 1 and 3, 0 and 2. Remaining sockets up
							// to the count are drawn empty, so 3 sockets with one gem give one
							// filled and two <增效0> markers.
							for (i = 0; i < 11; ++i) {
								if (stats[i + 11] != 0) {
									if (i >= 6 && i <= 10) {
										gemInfo = gemInfo + "<增效14>";
									} else if (i != 4 && i != 5) {
										if (i != 1 && i != 3) {
											if (i == 2 || i == 0) {
												gemInfo = gemInfo + "<增效20>";
											}
										} else {
											gemInfo = gemInfo + "<增效18>";
										}
									} else {
										gemInfo = gemInfo + "<增效16>";
									}

									++usedSlots;
								}
							}

							// Sockets above the filled count are shown empty; with more filled
							// gems than sockets this loop adds nothing.
							for (i = usedSlots; i < numSlots; ++i) {
								gemInfo = gemInfo + "<增效0>";
							}

							if (gemInfo != "") {
								GameUi.infoPanel.addLine(gemInfo);
							}
						}
					}

					for (numSlots = 0; numSlots < 11; ++numSlots) {
						if (stats[numSlots + 11] != 0) {
							GameUi.infoPanel.addLine("<颜色40f651>" + colorNames[getGemColor(numSlots)]
									+ "\u0110a\u0301 quy\u0301 " + attributeNames[numSlots] + " +"
									+ (65535 & stats[numSlots + 11]));
						}
					}

					numSlots = stats.length;
					// high byte: upgrade level, low byte: bind status
					if (stats[numSlots - 3] != 0) {
						i = stats[numSlots - 3] >> 8;
						int bindStatus = stats[numSlots - 3] & 255;
						if (i > 0) {
							GameUi.infoPanel.addLine("<颜色ffffff>N\u00e2ng C\u00e2\u0301p   " + i);
						}

						if (bindStatus >= 0) {
							GameUi.infoPanel.addLine("<颜色ffffff>" + bindStatusNames[bindStatus]);
						}
					}

					// Durability at 10 or below is shown in red under a different label.
					if ((65535 & stats[numSlots - 2]) > 10) {
						GameUi.infoPanel.addLine("<颜色ffffff>\u0110\u00f4\u0323 b\u00ea\u0300n "
								+ (65535 & stats[numSlots - 2]) + "/" + (65535 & stats[numSlots - 1]));
					} else {
						GameUi.infoPanel.addLine("<颜色ff0000>\u0110\u00f4\u0300 h\u01b0 n\u0103\u0323ng  "
								+ (65535 & stats[numSlots - 2]) + "/" + (65535 & stats[numSlots - 1]));
					}
				}
			} else {
				GameUi.infoPanel.addLine("T\u0103ng +" + (65535 & stats[1]));
			}
		} else if (itemType == 24) {
			if (item.power > 0) {
				GameUi.infoPanel.addLine("<颜色ffffff>S\u01b0\u0301c ma\u0323nh (SM) <颜色00ff00>" + item.power);
			}

			if (item.attack > 0) {
				GameUi.infoPanel.addLine("<颜色ffffff>Sa\u0301ng ta\u0323o (ST)  <颜色00ff00>" + item.attack);
			}

			if (item.defense > 0) {
				GameUi.infoPanel.addLine("<颜色ffffff>Th\u00ea\u0309 l\u01b0\u0323c (TL) <颜色00ff00>" + item.defense);
			}

			if (item.wisdom > 0) {
				GameUi.infoPanel.addLine("<颜色ffffff>Tri\u0301 tu\u00ea\u0323 (TT) <颜色00ff00>" + item.wisdom);
			}

			if (item.evasion > 0) {
				GameUi.infoPanel.addLine("<颜色ffffff>Ne\u0301 tra\u0301nh + Dame (NT)  <颜色00ff00>" + item.evasion);
			}

			GameUi.infoPanel.addLine("<颜色ffffff>Kinh nghi\u00ea\u0323m  <颜色ffff00>" + item.exp);
			GameUi.infoPanel.addLine("<颜色ffffff>\u0110i\u00ea\u0309m t\u0103ng c\u00e2\u0301p  <颜色ffff00>" + item.level);
		} else {
			// Other item types keep their stats as text, shown as one line.
			if (stats == null || stats.length == 0) {
				return;
			}

			GameUi.infoPanel.addLine(new String(stats));
		}

	}

	/**
	 * Returns false only when a check fails and a message is shown; otherwise it returns true, and
	 * types outside the switch send nothing.
	 */
	public static boolean tryEquip(Inventory item) {
		byte itemType = item.type;
		if (itemType >= 2 && itemType <= 4 || itemType >= 41 && itemType <= 92) {
			// The level and school checks cover potions as well as equipment; items with no stats
			// are not guarded against here.
			if ((65535 & item.stats[0]) > GameClient.player.level) {
				GameClient.messages.showMessage("Kh\u00f4ng \u0111u\u0309 c\u00e2\u0301p\uff01", 16711680);
				return false;
			}

			int jobId;
			// Set items need school minus 2 to equal their eight-type block: type 69 gives (69 -
			// 61) / 8 = 1, so school 3.
			if (itemType >= 61) {
				jobId = GameClient.player.getOrCreateAppearance().school - 2;
				if (jobId != (itemType - 61) / 8) {
					GameClient.messages.showMessage("\u0110\u00f4\u0300 cu\u0309a pha\u0301i kha\u0301c\uff01", 16711680);
					return false;
				}
			} else if (itemType >= 51 && itemType <= 54) {
				jobId = GameClient.player.getOrCreateAppearance().school;
				if (jobId != itemType - 49) {
					GameClient.messages.showMessage("\u0110\u00f4\u0300 cu\u0309a pha\u0301i kha\u0301c\uff01", 16711680);
					return false;
				}
			} else if (itemType >= 43 && itemType <= 46) {
				jobId = GameClient.player.getOrCreateAppearance().school;
				if (jobId != itemType - 41) {
					GameClient.messages.showMessage("\u0110\u00f4\u0300 cu\u0309a pha\u0301i kha\u0301c\uff01", 16711680);
					return false;
				}
			}
		}

		// Cases 2 and 3 fall through to the use request of case 4; the itemType tests keep case
		// 3's check from running for type 2.
		switch (itemType) {
		case 2:
			if (itemType == 2) {
				// A potion is refused while the two counters differ; using one lowers only the
				// first, so another is refused until packet 203 sets both counters equal again.
				if (GameClient.hpPotions[0] != GameClient.hpPotions[1]) {
					GameClient.messages.showMessage("Thu\u00f4\u0301c \uff01", 16711680);
					return false;
				}

				GameClient.hpPotions[0]--;
			}
		case 3:
			if (itemType == 3) {
				if (GameClient.mpPotions[0] != GameClient.mpPotions[1]) {
					GameClient.messages.showMessage("Thu\u00f4\u0301c \uff01", 16711680);
					return false;
				}

				GameClient.mpPotions[0]--;
			}
		case 4:
		case 15:
		case 16:
		case 17:
			GameClient.sender.sendUseItem(item, 78);
			break;
		case 21:
			// Type 21 goes out on packet 117 as the ints 1 and the item id, not as a use request.
			GameClient.send(new int[] { 1, item.id }, 117);
			break;
		default:
			return true;
		}

		return true;
	}

	/**
	 * Sends the empty requests 47 and 94 only for the lists that already hold entries.
	 */
	public static void refreshLists() {
		if (GameAssets.mailList.size() > 0) {
			GameClient.send(null, 47);
		}

		if (GameAssets.buffList.size() > 0) {
			GameClient.send(null, 94);
		}

	}

	/**
	 * Gives the colorNames index for a gem slot: 6 to 10 give 0, 4 and 5 give 1, 1 and 3 give 2, 0
	 * and 2 give 3; only slots outside 0 to 10 keep 4.
	 */
	private static byte getGemColor(int gemSlot) {
		byte colorIndex = 4;
		if (gemSlot >= 6 && gemSlot <= 10) {
			colorIndex = 0;
		} else if (gemSlot != 4 && gemSlot != 5) {
			if (gemSlot != 1 && gemSlot != 3) {
				if (gemSlot == 2 || gemSlot == 0) {
					colorIndex = 3;
				}
			} else {
				colorIndex = 2;
			}
		} else {
			colorIndex = 1;
		}

		return colorIndex;
	}
}
