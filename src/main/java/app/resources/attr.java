/*
 * Holds named int constants whose values rise in step with the names sorted by character code, so
 * uppercase letters sort before lowercase ones. Nothing here computes or changes them at run time.
 * Each field is static final and set from a literal, so Java treats it as a constant variable. Any
 * class that reads one has the number compiled into it, and a changed value reaches other classes
 * only after they are recompiled.
 */
package app.resources;

/**
 * The class has no instance state and declares no constructor, so Java gives it a default public
 * one; an instance would carry nothing beyond these static values.
 */
public final class attr {
  /**
   * 2130903040 is the smallest value here. From it up to actionProviderClass (2130903071), the 32
   * names take 32 consecutive values with no gap.
   */
  public static final int actionBarDivider = 2130903040;

  public static final int actionBarItemBackground = 2130903041;

  public static final int actionBarPopupTheme = 2130903042;

  public static final int actionBarSize = 2130903043;

  public static final int actionBarSplitStyle = 2130903044;

  public static final int actionBarStyle = 2130903045;

  public static final int actionBarTabBarStyle = 2130903046;

  public static final int actionBarTabStyle = 2130903047;

  public static final int actionBarTabTextStyle = 2130903048;

  public static final int actionBarTheme = 2130903049;

  public static final int actionBarWidgetTheme = 2130903050;

  public static final int actionButtonStyle = 2130903051;

  public static final int actionDropDownStyle = 2130903052;

  public static final int actionLayout = 2130903053;

  public static final int actionMenuTextAppearance = 2130903054;

  public static final int actionMenuTextColor = 2130903055;

  public static final int actionModeBackground = 2130903056;

  public static final int actionModeCloseButtonStyle = 2130903057;

  public static final int actionModeCloseDrawable = 2130903058;

  public static final int actionModeCopyDrawable = 2130903059;

  public static final int actionModeCutDrawable = 2130903060;

  public static final int actionModeFindDrawable = 2130903061;

  public static final int actionModePasteDrawable = 2130903062;

  public static final int actionModePopupWindowStyle = 2130903063;

  public static final int actionModeSelectAllDrawable = 2130903064;

  public static final int actionModeShareDrawable = 2130903065;

  public static final int actionModeSplitBackground = 2130903066;

  public static final int actionModeStyle = 2130903067;

  public static final int actionModeWebSearchDrawable = 2130903068;

  public static final int actionOverflowButtonStyle = 2130903069;

  public static final int actionOverflowMenuStyle = 2130903070;

  public static final int actionProviderClass = 2130903071;

  /**
   * 2130903072 has no name here: actionProviderClass holds 2130903071 and this holds 2130903073.
   */
  public static final int actionViewClass = 2130903073;

  /**
   * 2130903074 and 2130903075 are skipped between actionViewClass and this name.
   */
  public static final int activityChooserViewStyle = 2130903076;

  /**
   * Three values, 2130903077 to 2130903079, have no name here. A new entry keeps the ordering only
   * if its value falls in a gap that matches its alphabetical place.
   */
  public static final int alertDialogButtonGroupStyle = 2130903080;

  public static final int alertDialogCenterButtons = 2130903081;

  public static final int alertDialogStyle = 2130903082;

  public static final int alertDialogTheme = 2130903083;

  public static final int allowStacking = 2130903084;

  public static final int alpha = 2130903085;

  public static final int alphabeticModifiers = 2130903086;

  /**
   * 2130903087 to 2130903089 are skipped after alphabeticModifiers (2130903086).
   */
  public static final int arrowHeadLength = 2130903090;

  public static final int arrowShaftLength = 2130903091;

  public static final int autoCompleteTextViewStyle = 2130903092;

  public static final int autoSizeMaxTextSize = 2130903093;

  public static final int autoSizeMinTextSize = 2130903094;

  public static final int autoSizePresetSizes = 2130903095;

  public static final int autoSizeStepGranularity = 2130903096;

  public static final int autoSizeTextType = 2130903097;

  public static final int background = 2130903098;

  /**
   * Six values, 2130903099 to 2130903104, lie between background and backgroundSplit with no name
   * here.
   */
  public static final int backgroundSplit = 2130903105;

  public static final int backgroundStacked = 2130903106;

  public static final int backgroundTint = 2130903107;

  public static final int backgroundTintMode = 2130903108;

  public static final int barLength = 2130903112;

  /**
   * Eleven values, 2130903113 to 2130903123, are skipped after barLength (2130903112).
   */
  public static final int borderlessButtonStyle = 2130903124;

  /**
   * Fifteen values, 2130903125 to 2130903139, are skipped. From here to buttonTintMode
   * (2130903152), the 13 names take 13 consecutive values.
   */
  public static final int buttonBarButtonStyle = 2130903140;

  public static final int buttonBarNegativeButtonStyle = 2130903141;

  public static final int buttonBarNeutralButtonStyle = 2130903142;

  public static final int buttonBarPositiveButtonStyle = 2130903143;

  public static final int buttonBarStyle = 2130903144;

  public static final int buttonCompat = 2130903145;

  public static final int buttonGravity = 2130903146;

  public static final int buttonIconDimen = 2130903147;

  public static final int buttonPanelSideLayout = 2130903148;

  public static final int buttonStyle = 2130903149;

  public static final int buttonStyleSmall = 2130903150;

  public static final int buttonTint = 2130903151;

  public static final int buttonTintMode = 2130903152;

  /**
   * Eight values, 2130903153 to 2130903160, are skipped after buttonTintMode.
   */
  public static final int checkboxStyle = 2130903161;

  public static final int checkedTextViewStyle = 2130903168;

  /**
   * Twenty values, 2130903169 to 2130903188, are skipped after checkedTextViewStyle (2130903168).
   */
  public static final int closeIcon = 2130903189;

  public static final int closeItemLayout = 2130903196;

  public static final int collapseContentDescription = 2130903197;

  public static final int collapseIcon = 2130903198;

  public static final int color = 2130903201;

  public static final int colorAccent = 2130903202;

  public static final int colorBackgroundFloating = 2130903203;

  public static final int colorButtonNormal = 2130903204;

  public static final int colorControlActivated = 2130903205;

  public static final int colorControlHighlight = 2130903206;

  public static final int colorControlNormal = 2130903207;

  public static final int colorError = 2130903208;

  /**
   * Six values, 2130903209 to 2130903214, lie between colorError and colorPrimary.
   */
  public static final int colorPrimary = 2130903215;

  public static final int colorPrimaryDark = 2130903216;

  public static final int colorSwitchThumbNormal = 2130903222;

  public static final int commitIcon = 2130903223;

  public static final int contentDescription = 2130903224;

  public static final int contentInsetEnd = 2130903225;

  public static final int contentInsetEndWithActions = 2130903226;

  public static final int contentInsetLeft = 2130903227;

  public static final int contentInsetRight = 2130903228;

  public static final int contentInsetStart = 2130903229;

  public static final int contentInsetStartWithNavigation = 2130903230;

  public static final int controlBackground = 2130903237;

  /**
   * Eighteen values, 2130903238 to 2130903255, are skipped after controlBackground (2130903237).
   */
  public static final int customNavigationLayout = 2130903256;

  /**
   * From here to elevation, the 25 names take the consecutive values 2130903261 to 2130903285.
   */
  public static final int defaultQueryHint = 2130903261;

  public static final int dialogCornerRadius = 2130903262;

  public static final int dialogPreferredPadding = 2130903263;

  public static final int dialogTheme = 2130903264;

  public static final int displayOptions = 2130903265;

  public static final int divider = 2130903266;

  public static final int dividerHorizontal = 2130903267;

  public static final int dividerPadding = 2130903268;

  public static final int dividerVertical = 2130903269;

  public static final int drawableBottomCompat = 2130903270;

  public static final int drawableEndCompat = 2130903271;

  public static final int drawableLeftCompat = 2130903272;

  public static final int drawableRightCompat = 2130903273;

  public static final int drawableSize = 2130903274;

  public static final int drawableStartCompat = 2130903275;

  public static final int drawableTint = 2130903276;

  public static final int drawableTintMode = 2130903277;

  public static final int drawableTopCompat = 2130903278;

  public static final int drawerArrowStyle = 2130903279;

  /**
   * dropDownListViewStyle (2130903280) sorts before dropdownListPreferredItemHeight (2130903281)
   * because names are compared by character code, where 'D' comes before 'd'.
   */
  public static final int dropDownListViewStyle = 2130903280;

  public static final int dropdownListPreferredItemHeight = 2130903281;

  public static final int editTextBackground = 2130903282;

  public static final int editTextColor = 2130903283;

  public static final int editTextStyle = 2130903284;

  public static final int elevation = 2130903285;

  /**
   * Eighteen values, 2130903286 to 2130903303, are skipped after elevation.
   */
  public static final int expandActivityOverflowButtonDrawable = 2130903304;

  /**
   * Twenty-two values, 2130903305 to 2130903326, are skipped after
   * expandActivityOverflowButtonDrawable (2130903304).
   */
  public static final int firstBaselineToTopHeight = 2130903327;

  public static final int font = 2130903330;

  public static final int fontFamily = 2130903331;

  public static final int fontProviderAuthority = 2130903332;

  public static final int fontProviderCerts = 2130903333;

  public static final int fontProviderFetchStrategy = 2130903334;

  public static final int fontProviderFetchTimeout = 2130903335;

  public static final int fontProviderPackage = 2130903336;

  public static final int fontProviderQuery = 2130903337;

  public static final int fontStyle = 2130903338;

  public static final int fontVariationSettings = 2130903339;

  public static final int fontWeight = 2130903340;

  public static final int gapBetweenBars = 2130903342;

  public static final int goIcon = 2130903343;

  public static final int height = 2130903347;

  public static final int hideOnContentScroll = 2130903353;

  public static final int homeAsUpIndicator = 2130903359;

  public static final int homeLayout = 2130903360;

  public static final int icon = 2130903363;

  public static final int iconTint = 2130903369;

  public static final int iconTintMode = 2130903370;

  /**
   * iconTintMode (2130903370) comes before iconifiedByDefault (2130903371) because uppercase 'T'
   * has a lower character code than lowercase 'i'.
   */
  public static final int iconifiedByDefault = 2130903371;

  public static final int imageButtonStyle = 2130903372;

  public static final int indeterminateProgressStyle = 2130903375;

  public static final int initialActivityCount = 2130903376;

  public static final int isLightTheme = 2130903378;

  public static final int itemPadding = 2130903388;

  public static final int lastBaselineToBottomHeight = 2130903407;

  public static final int layout = 2130903408;

  public static final int lineHeight = 2130903422;

  public static final int listChoiceBackgroundIndicator = 2130903424;

  public static final int listChoiceIndicatorMultipleAnimated = 2130903425;

  public static final int listChoiceIndicatorSingleAnimated = 2130903426;

  public static final int listDividerAlertDialog = 2130903427;

  public static final int listItemLayout = 2130903428;

  public static final int listLayout = 2130903429;

  public static final int listMenuViewStyle = 2130903430;

  public static final int listPopupWindowStyle = 2130903431;

  public static final int listPreferredItemHeight = 2130903432;

  public static final int listPreferredItemHeightLarge = 2130903433;

  public static final int listPreferredItemHeightSmall = 2130903434;

  public static final int listPreferredItemPaddingEnd = 2130903435;

  public static final int listPreferredItemPaddingLeft = 2130903436;

  public static final int listPreferredItemPaddingRight = 2130903437;

  public static final int listPreferredItemPaddingStart = 2130903438;

  public static final int logo = 2130903439;

  public static final int logoDescription = 2130903440;

  /**
   * Twenty-one values, 2130903441 to 2130903461, are skipped after logoDescription (2130903440).
   */
  public static final int maxButtonHeight = 2130903462;

  public static final int measureWithLargestChild = 2130903465;

  public static final int menu = 2130903466;

  public static final int multiChoiceItemLayout = 2130903468;

  public static final int navigationContentDescription = 2130903469;

  public static final int navigationIcon = 2130903470;

  public static final int navigationMode = 2130903471;

  public static final int numericModifiers = 2130903474;

  public static final int overlapAnchor = 2130903475;

  public static final int paddingBottomNoButtons = 2130903476;

  public static final int paddingEnd = 2130903478;

  public static final int paddingStart = 2130903479;

  public static final int paddingTopNoTitle = 2130903480;

  public static final int panelBackground = 2130903481;

  public static final int panelMenuListTheme = 2130903482;

  public static final int panelMenuListWidth = 2130903483;

  /**
   * Six values, 2130903484 to 2130903489, are skipped after panelMenuListWidth (2130903483).
   */
  public static final int popupMenuStyle = 2130903490;

  public static final int popupTheme = 2130903491;

  public static final int popupWindowStyle = 2130903492;

  public static final int preserveIconSpacing = 2130903496;

  public static final int progressBarPadding = 2130903498;

  public static final int progressBarStyle = 2130903499;

  public static final int queryBackground = 2130903500;

  public static final int queryHint = 2130903501;

  public static final int radioButtonStyle = 2130903502;

  public static final int ratingBarStyle = 2130903504;

  public static final int ratingBarStyleIndicator = 2130903505;

  public static final int ratingBarStyleSmall = 2130903506;

  /**
   * Six values, 2130903507 to 2130903512, are skipped after ratingBarStyleSmall (2130903506).
   */
  public static final int searchHintIcon = 2130903513;

  public static final int searchIcon = 2130903514;

  public static final int searchViewStyle = 2130903515;

  public static final int seekBarStyle = 2130903516;

  public static final int selectableItemBackground = 2130903517;

  public static final int selectableItemBackgroundBorderless = 2130903518;

  public static final int showAsAction = 2130903525;

  public static final int showDividers = 2130903526;

  public static final int showText = 2130903528;

  public static final int showTitle = 2130903529;

  public static final int singleChoiceItemLayout = 2130903531;

  public static final int spinBars = 2130903539;

  public static final int spinnerDropDownItemStyle = 2130903540;

  public static final int spinnerStyle = 2130903541;

  public static final int splitTrack = 2130903542;

  public static final int srcCompat = 2130903543;

  /**
   * The underscore name follows the same ordering: "st" sorts after "sr", so state_above_anchor
   * (2130903550) comes after srcCompat (2130903543).
   */
  public static final int state_above_anchor = 2130903550;

  /**
   * subMenuArrow (2130903561) precedes submitBackground (2130903562) because uppercase 'M' sorts
   * before lowercase 'm'.
   */
  public static final int subMenuArrow = 2130903561;

  public static final int submitBackground = 2130903562;

  public static final int subtitle = 2130903563;

  public static final int subtitleTextAppearance = 2130903564;

  public static final int subtitleTextColor = 2130903565;

  public static final int subtitleTextStyle = 2130903566;

  public static final int suggestionRowLayout = 2130903570;

  public static final int switchMinWidth = 2130903571;

  public static final int switchPadding = 2130903572;

  public static final int switchStyle = 2130903573;

  public static final int switchTextAppearance = 2130903574;

  /**
   * Twenty-six values, 2130903575 to 2130903600, are skipped after switchTextAppearance
   * (2130903574).
   */
  public static final int textAllCaps = 2130903601;

  /**
   * Ten values, 2130903602 to 2130903611, are skipped after textAllCaps (2130903601).
   */
  public static final int textAppearanceLargePopupMenu = 2130903612;

  public static final int textAppearanceListItem = 2130903614;

  public static final int textAppearanceListItemSecondary = 2130903615;

  public static final int textAppearanceListItemSmall = 2130903616;

  public static final int textAppearancePopupMenuHeader = 2130903618;

  public static final int textAppearanceSearchResultSubtitle = 2130903619;

  public static final int textAppearanceSearchResultTitle = 2130903620;

  public static final int textAppearanceSmallPopupMenu = 2130903621;

  public static final int textColorAlertDialogListItem = 2130903624;

  public static final int textColorSearchUrl = 2130903625;

  public static final int textLocale = 2130903628;

  public static final int theme = 2130903630;

  public static final int thickness = 2130903632;

  public static final int thumbTextPadding = 2130903636;

  public static final int thumbTint = 2130903637;

  public static final int thumbTintMode = 2130903638;

  public static final int tickMark = 2130903640;

  public static final int tickMarkTint = 2130903641;

  public static final int tickMarkTintMode = 2130903642;

  public static final int tint = 2130903643;

  public static final int tintMode = 2130903644;

  public static final int title = 2130903645;

  public static final int titleMargin = 2130903647;

  public static final int titleMarginBottom = 2130903648;

  public static final int titleMarginEnd = 2130903649;

  public static final int titleMarginStart = 2130903650;

  public static final int titleMarginTop = 2130903651;

  public static final int titleMargins = 2130903652;

  public static final int titleTextAppearance = 2130903653;

  public static final int titleTextColor = 2130903654;

  public static final int titleTextStyle = 2130903655;

  public static final int toolbarNavigationButtonStyle = 2130903657;

  public static final int toolbarStyle = 2130903658;

  public static final int tooltipForegroundColor = 2130903659;

  public static final int tooltipFrameBackground = 2130903660;

  public static final int tooltipText = 2130903661;

  public static final int track = 2130903662;

  public static final int trackTint = 2130903664;

  public static final int trackTintMode = 2130903665;

  public static final int ttcIndex = 2130903666;

  public static final int viewInflaterClass = 2130903670;

  public static final int voiceIcon = 2130903671;

  /**
   * windowActionBar through windowNoTitle take ten consecutive values, 2130903672 to 2130903681.
   */
  public static final int windowActionBar = 2130903672;

  public static final int windowActionBarOverlay = 2130903673;

  public static final int windowActionModeOverlay = 2130903674;

  public static final int windowFixedHeightMajor = 2130903675;

  public static final int windowFixedHeightMinor = 2130903676;

  public static final int windowFixedWidthMajor = 2130903677;

  public static final int windowFixedWidthMinor = 2130903678;

  public static final int windowMinWidthMajor = 2130903679;

  public static final int windowMinWidthMinor = 2130903680;

  /**
   * 2130903681 is the largest value. It is 641 above actionBarDivider's 2130903040, so the 278
   * names here spread over 642 possible values.
   */
  public static final int windowNoTitle = 2130903681;
}
