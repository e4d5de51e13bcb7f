/*
 * Holds the app's shared static tables: the built-in promotion list, nature backgrounds, gradient
 * and text colors, font file names and sticker drawables. It also provides a connectivity check
 * and a lookup from a sticker category label to its drawable array. The promotion arrays are read
 * together by index, and getStickerIds maps each label in stickerCategories to one sticker array.
 */
package background.changer.remover.photo.editor.artsoftech.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import background.changer.remover.photo.editor.artsoftech.R;

public class AppConstants {

    /**
     * Folder name under the app's private files folder; PromotionAppsActivity appends it when
     * building the promotions file path.
     */
    public static String APP_FOLDER_NAME = "Background Eraser and Remover-Examplesoft";
    /**
     * appNames, appUrls and appIconIds are read at the same index by the promotion screen, and
     * appNames.length sets the row count. Each holds 6 entries, so any addition must go into all
     * three at the same position.
     */
    public static String[] appNames = {"Romantic Love Photo Editor",
            "Smoke Name Art", "Name Meaning",
            "Love Calculator","Photo Collage", "Birthday Name Art"};

    /**
     * Each entry is a market: URI that the promotion screen passes to an ACTION_VIEW intent.
     */
    public static String[] appUrls = {"market://details?id=com.examplesoft.romanticlove",
            "market://details?id=com.examplesoft.smokenameart",
            "market://details?id=com.examplesoft.namemeaning",
            "market://details?id=com.examplesoft.lovecalculator",
            "market://details?id=com.examplesoft.photocollage",
            "market://details?id=com.examplesoft.birthdaynameart"};

    public static int[] appIconIds = {R.drawable.romanticlove,
            R.drawable.smoke_icon, R.drawable.namemeaning,
            R.drawable.lovecal,R.drawable.photocollage_icon, R.drawable.birthday_icon};

    /**
     * 24 drawables, numbered nature_bg22 through nature_bg45; index 0 is nature_bg22.
     */
    public static int[] natureBackgrounds = {R.drawable.nature_bg22,
            R.drawable.nature_bg23, R.drawable.nature_bg24,
            R.drawable.nature_bg25, R.drawable.nature_bg26,
            R.drawable.nature_bg27, R.drawable.nature_bg28,
            R.drawable.nature_bg29, R.drawable.nature_bg30,
            R.drawable.nature_bg31, R.drawable.nature_bg32,
            R.drawable.nature_bg33, R.drawable.nature_bg34,
            R.drawable.nature_bg35, R.drawable.nature_bg36,
            R.drawable.nature_bg37, R.drawable.nature_bg38,
            R.drawable.nature_bg39, R.drawable.nature_bg40,
            R.drawable.nature_bg41,R.drawable.nature_bg42,
            R.drawable.nature_bg43, R.drawable.nature_bg44,
            R.drawable.nature_bg45};

    /**
     * Each entry is # followed by six hex digits, in mixed letter case. This array and
     * lightGradientColors both hold 28 entries, so any index valid for one is valid for the other.
     */
    public static String[] darkGradientColors = {"#1D2B64", "#4CB8C4", "#FF512F", "#1A2980", "#AA076B",
            "#FF512F", "#F09819", "#403B4A", "#E55D87", "#003973", "#3CA55C", "#348F50", "#DA22FF",
            "#02AAB0", "#EDE574", "#16A085", "#603813", "#e52d27", "#314755",
            "#2b5876", "#e65c00", "#cc2b5e", "#ec008c", "#1488CC", "#00467F", "#1E9600",
            "#8A2387", "#0f0c29"};

    public static String[] lightGradientColors = {"#F8CDDA", "#3CD3AD", "#F09819", "#26D0CE",
            "#61045F", "#DD2476", "#EDDE5D", "#E7E9BB", "#5FC3E4", "#E5E5BE", "#B5AC49", "#56B4D3",
            "#9733EE", "#00CDAC", "#E1F5C4", "#F4D03F", "#b29f94", "#b31217", "#26a0da",
            "#4e4376", "#F9D423", "#753a88", "#fc6767", "#2B32B2", "#A5CC82", "#FF0000", 
            "#FF0000", "#302b63"};

    /**
     * 17 font file names, font1.ttf through font17.ttf, in numeric order; the trailing comma adds
     * no element.
     */
    public static String[] fontFiles = {"font1.ttf",
            "font2.ttf", "font3.ttf",
            "font4.ttf", "font5.ttf",
            "font6.ttf", "font7.ttf",
            "font8.ttf", "font9.ttf",
            "font10.ttf", "font11.ttf",
            "font12.ttf", "font13.ttf",
            "font14.ttf", "font15.ttf",
            "font16.ttf", "font17.ttf",
    };

    /**
     * textColorHexes and textColorNames both hold 16 entries, so the same index can be used in
     * either array.
     */
    public static String[] textColorHexes = {"#FF0000", "#008000", "#0000FF", "#FFFFFF",
            "#000000", "#C0C0C0", "#808080", "#800000", "#FFFF00", "#808000", "#00FF00", "#00FFFF",
            "#008080", "#000080", "#FF00FF", "#800080"};

    public static String[] textColorNames = {"Red Color", "Green Color", "Blur Color",
            "White Color", "Black Color", "Light Gray Color", "Dark Gray Color",
            "Brown Color", "Yellow Color", "Dark Green Color", "Light Freen Color",
            "Sky Blur Color", "Teel Color", "Dark Blue Color", "Pink Color", "Dark Pink Color"};

    public static int[] butterflyStickers = {R.drawable.butterfly_sticker1,
            R.drawable.butterfly_sticker2, R.drawable.butterfly_sticker3,
            R.drawable.butterfly_sticker4, R.drawable.butterfly_sticker5,
            R.drawable.butterfly_sticker6, R.drawable.butterfly_sticker7,
            R.drawable.butterfly_sticker8, R.drawable.butterfly_sticker9,
            R.drawable.butterfly_sticker10, R.drawable.butterfly_sticker11,
            R.drawable.butterfly_sticker12};

    public static int[] birthdayStickers = {R.drawable.birthday_sticker1,
            R.drawable.birthday_sticker2, R.drawable.birthday_sticker3,
            R.drawable.birthday_sticker4, R.drawable.birthday_sticker5,
            R.drawable.birthday_sticker6, R.drawable.birthday_sticker7,
            R.drawable.birthday_sticker8, R.drawable.birthday_sticker9,
            R.drawable.birthday_sticker10, R.drawable.birthday_sticker11,
            R.drawable.birthday_sticker12, R.drawable.birthday_sticker13,
            R.drawable.birthday_sticker14, R.drawable.birthday_sticker15,
            R.drawable.birthday_sticker16, R.drawable.birthday_sticker17,
            R.drawable.birthday_sticker18, R.drawable.birthday_sticker19,
            R.drawable.birthday_sticker20};

    public static int[] flowerStickers = {R.drawable.flower_sticker1,
            R.drawable.flower_sticker2, R.drawable.flower_sticker3,
            R.drawable.flower_sticker4, R.drawable.flower_sticker5,
            R.drawable.flower_sticker6, R.drawable.flower_sticker7,
            R.drawable.flower_sticker8, R.drawable.flower_sticker9,
            R.drawable.flower_sticker10, R.drawable.flower_sticker11,
            R.drawable.flower_sticker12};

    /**
     * Array order, not the number in each drawable name, decides the index; love_sticker44 sits at
     * index 3. The array holds 48 entries.
     */
    public static int[] loveStickers = {R.drawable.love_sticker1, R.drawable.love_sticker2,
            R.drawable.love_sticker3, R.drawable.love_sticker44, R.drawable.love_sticker4,
            R.drawable.love_sticker5, R.drawable.love_sticker6, R.drawable.love_sticker7,
            R.drawable.love_sticker45, R.drawable.love_sticker8, R.drawable.love_sticker9,
            R.drawable.love_sticker10, R.drawable.love_sticker11, R.drawable.love_sticker12,
            R.drawable.love_sticker13, R.drawable.love_sticker14, R.drawable.love_sticker15,
            R.drawable.love_sticker16, R.drawable.love_sticker17, R.drawable.love_sticker18,
            R.drawable.love_sticker46, R.drawable.love_sticker19, R.drawable.love_sticker20,
            R.drawable.love_sticker21, R.drawable.love_sticker22, R.drawable.love_sticker23,
            R.drawable.love_sticker24, R.drawable.love_sticker25, R.drawable.love_sticker26,
            R.drawable.love_sticker27, R.drawable.love_sticker28, R.drawable.love_sticker29,
            R.drawable.love_sticker30, R.drawable.love_sticker31, R.drawable.love_sticker32,
            R.drawable.love_sticker47, R.drawable.love_sticker33, R.drawable.love_sticker34,
            R.drawable.love_sticker35, R.drawable.love_sticker36, R.drawable.love_sticker37,
            R.drawable.love_sticker38, R.drawable.love_sticker39, R.drawable.love_sticker40,
            R.drawable.love_sticker41, R.drawable.love_sticker42, R.drawable.love_sticker43,
            R.drawable.love_sticker48};

    /**
     * 28 entries in numeric order; getStickerIds also returns this array for any label it does not
     * recognise.
     */
    public static int[] emojiStickers = {R.drawable.emoji_sticker1,
            R.drawable.emoji_sticker2, R.drawable.emoji_sticker3, R.drawable.emoji_sticker4,
            R.drawable.emoji_sticker5, R.drawable.emoji_sticker6, R.drawable.emoji_sticker7,
            R.drawable.emoji_sticker8, R.drawable.emoji_sticker9, R.drawable.emoji_sticker10,
            R.drawable.emoji_sticker11, R.drawable.emoji_sticker12, R.drawable.emoji_sticker13,
            R.drawable.emoji_sticker14, R.drawable.emoji_sticker15, R.drawable.emoji_sticker16,
            R.drawable.emoji_sticker17, R.drawable.emoji_sticker18, R.drawable.emoji_sticker19,
            R.drawable.emoji_sticker20, R.drawable.emoji_sticker21, R.drawable.emoji_sticker22,
            R.drawable.emoji_sticker23, R.drawable.emoji_sticker24, R.drawable.emoji_sticker25,
            R.drawable.emoji_sticker26, R.drawable.emoji_sticker27, R.drawable.emoji_sticker28};

    public static int[] lineStickers = {R.drawable.line_sticker1, R.drawable.line_sticker2,
            R.drawable.line_sticker3, R.drawable.line_sticker4, R.drawable.line_sticker5,
            R.drawable.line_sticker6, R.drawable.line_sticker7, R.drawable.line_sticker8,
            R.drawable.line_sticker9, R.drawable.line_sticker10, R.drawable.line_sticker11,
            R.drawable.line_sticker12, R.drawable.line_sticker13, R.drawable.line_sticker14,
            R.drawable.line_sticker15, R.drawable.line_sticker16, R.drawable.line_sticker17,
            R.drawable.line_sticker18, R.drawable.line_sticker19, R.drawable.line_sticker20};

    public static int[] beachStickers = {R.drawable.beach_sticker1, R.drawable.beach_sticker2,
            R.drawable.beach_sticker3, R.drawable.beach_sticker4, R.drawable.beach_sticker5,
            R.drawable.beach_sticker6, R.drawable.beach_sticker7};

    public static int[] featherStickers = {R.drawable.feather_sticker1, R.drawable.feather_sticker2,
            R.drawable.feather_sticker3, R.drawable.feather_sticker4, R.drawable.feather_sticker5,
            R.drawable.feather_sticker6, R.drawable.feather_sticker7, R.drawable.feather_sticker8,
            R.drawable.feather_sticker9,
            R.drawable.feather_sticker10, R.drawable.feather_sticker11, R.drawable.feather_sticker12,
            R.drawable.feather_sticker13};

    /**
     * 14 entries; crown_sticker8 is not included, so index 7 holds crown_sticker9.
     */
    public static int[] crownStickers = {R.drawable.crown_sticker1, R.drawable.crown_sticker2,
            R.drawable.crown_sticker3, R.drawable.crown_sticker4, R.drawable.crown_sticker5,
            R.drawable.crown_sticker6, R.drawable.crown_sticker7,
            R.drawable.crown_sticker9, R.drawable.crown_sticker10, R.drawable.crown_sticker11,
            R.drawable.crown_sticker12, R.drawable.crown_sticker13, R.drawable.crown_sticker14,
            R.drawable.crown_sticker15};

    public static int[] bannerStickers = {R.drawable.banner_sticker1, R.drawable.banner_sticker2,
            R.drawable.banner_sticker3, R.drawable.banner_sticker4, R.drawable.banner_sticker5,
            R.drawable.banner_sticker6, R.drawable.banner_sticker7, R.drawable.banner_sticker8,
            R.drawable.banner_sticker9, R.drawable.banner_sticker10, R.drawable.banner_sticker11,
            R.drawable.banner_sticker12, R.drawable.banner_sticker13, R.drawable.banner_sticker14,
            R.drawable.banner_sticker15, R.drawable.banner_sticker16, R.drawable.banner_sticker17,
            R.drawable.banner_sticker18};

    /**
     * One label for each case in getStickerIds; Stroke selects lineStickers and Design selects
     * bannerStickers.
     */
    public static String[] stickerCategories = {"Love", "Butterfly", "Birthday", "Flower",
            "Emoji", "Stroke", "Beach", "Feather", "Crown", "Design"};

    /**
     * Returns true only when there is an active network and it reports connected. If the lookup
     * throws, for example because the network-state permission is missing, the exception is logged
     * and false is returned.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = conMgr.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                // network connected
                connected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    /**
     * Matching is exact and case-sensitive, so "love" falls to the default and returns
     * emojiStickers. A null label throws NullPointerException from the string switch. The shared
     * array itself is returned, so writing into it changes it for every caller.
     */
    public static int[] getStickerIds(String stickerCategory) {
        int[] stickerIds ;
        switch (stickerCategory){
            case "Love":
                stickerIds = loveStickers;
                break;
            case "Butterfly":
                stickerIds = butterflyStickers;
                break;
            case "Birthday":
                stickerIds = birthdayStickers;
                break;
            case "Flower":
                stickerIds = flowerStickers;
                break;
            case "Emoji":
                stickerIds = emojiStickers;
                break;
            case "Stroke":
                stickerIds = lineStickers;
                break;
            case "Beach":
                stickerIds = beachStickers;
                break;
            case "Feather":
                stickerIds = featherStickers;
                break;
            case "Crown":
                stickerIds = crownStickers;
                break;
            case "Design":
                stickerIds = bannerStickers;
                break;
            default:
                stickerIds = emojiStickers;
        }
        return stickerIds;
    }
}
