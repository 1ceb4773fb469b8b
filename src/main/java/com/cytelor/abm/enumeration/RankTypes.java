package com.cytelor.abm.enumeration;

/**
 * 榜单的分类
 */
public interface RankTypes {
    /**
     * Ranks 1 to 9 form three groups of day, week, month: rich, expert, star; e.g. 5 is the weekly
     * expert rank.
     */
    public static final int RANK_ONE = 1;//日土豪

    public static final int RANK_TWO = 2;//周土豪

    public static final int RANK_THREE = 3;//月土豪

    public static final int RANK_FOUR = 4;//日达人

    public static final int RANK_FIVE = 5;//周达人

    public static final int RANK_SIX = 6;//月达人

    public static final int RANK_SEVEN = 7;//日明星

    public static final int RANK_EIGHT = 8;//周明星

    public static final int RANK_NINE = 9;//月明星

    public static final int RANK_TEN = 10;//daily top points


}
