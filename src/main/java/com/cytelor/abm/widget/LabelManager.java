/*
 * Holds four fixed groups of tag words under map keys 0 to 3, behind one lazily created shared
 * instance. Callers fetch a group by index, count the groups, and map a word back to the index of
 * its group.
 */
package com.cytelor.abm.widget;

import java.util.HashMap;
import java.util.Map;

public class LabelManager {

	public static LabelManager labelManager;

	private String label_position[] = { "美女", "单身", "已婚", "帅哥", "学生", "上班族",
			"潜力股", "技术宅", "有为青年", "2B青年", "月光族", "创业者", "愤青", "正太", "小萝莉",
			"乐活族" };

	private String label_hobbys[] = { "读书", "电影", "动漫", "摄影", "游戏", "旅游", "运动",
			"美食","K歌", "果粉", "购物狂", "桌游", "手机控", "电视剧", "爱猫", "爱狗" };

	private String label_status[] = { "缺爱", "静待缘分", "困难户", "奋斗中", "幸福中", "减肥中",
			"热恋中", "失恋中", "纠结", "寂寞", "努力加班", "苦恼", "开心", "学习中", "帅呆啦",
			"雷晕啦" };

	private String label_personality[] = { "成熟", "各种宅", "温柔", "时尚", "幽默", "执着",
			"低调", "闷骚", "单纯", "善良", "自由", "阳光", "完美主义", "乐观", "自信", "直率" };

	private Map<Integer, String[]> label;

	private LabelManager() {
		label = new HashMap<Integer, String[]>();
		label.put(0, label_position);
		label.put(1, label_hobbys);
		label.put(2, label_status);
		label.put(3, label_personality);
	}

	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static LabelManager getInstance() {
		if (labelManager == null) {
			labelManager = new LabelManager();
		}

		return labelManager;
	}

	/**
	 * Returns null for any page outside 0 to 3, since the map holds only those keys.
	 */
	public String[] getLabel(int page) {
		return label.get(page);
	}

	public int getLablePage() {
		return label.size();
	}

	/**
	 * Scans the groups in key order and returns the index of the first group containing s, so a
	 * word from the hobby array returns 1. A word found in no group also returns 0, like the first
	 * group.
	 */
	public int getLableColor(String s) {
		for (int i = 0; i < label.size(); i++) {
			for (int j = 0; j < label.get(i).length; j++) {
				if (s.equals(label.get(i)[j])) {
					return i;
				}
			}
		}
		return 0;
	}
}
