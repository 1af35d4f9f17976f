/*
 * Holds 255 shared string values, key0 through key254, each filled while the class initializes by
 * calling a no-argument getter on one of twenty-six table classes. Values come in groups of ten
 * per table, except a final group of five. isConfigComplete calls the same getter again for any
 * key that is still null or empty and folds those retries into one boolean. Because the fields are
 * public, static and writable, a successful retry changes what every later reader sees. Field
 * numbers do not follow getter numbers: inside each group the getters are called in a fixed
 * shuffled order.
 */
package com.up.ads.strings;

import android.text.TextUtils;

/**
 * Every member is static. The initializers below run top to bottom the first time the class is
 * used, so a getter that throws during that pass surfaces as an ExceptionInInitializerError
 * instead of leaving one key empty.
 */
public class KeyConstants {
    /**
     * key0 to key9 come from StringTableA3, with field offsets 0 to 9 mapped to getter suffixes 0,
     * 3, 4, 1, 6, 2, 7, 8, 9, 5. For example, key1 reads getText3 and key9 reads getText5, and
     * isConfigComplete must keep the same pairing.
     */
    public static String key0 = StringTableA3.getText0();
    public static String key1 = StringTableA3.getText3();
    public static String key2 = StringTableA3.getText4();
    public static String key3 = StringTableA3.getText1();
    public static String key4 = StringTableA3.getText6();
    public static String key5 = StringTableA3.getText2();
    public static String key6 = StringTableA3.getText7();
    public static String key7 = StringTableA3.getText8();
    public static String key8 = StringTableA3.getText9();
    public static String key9 = StringTableA3.getText5();
    /**
     * key10 to key19 come from StringTableF2 in the other order used throughout: offsets 0 to 9
     * map to suffixes 1, 0, 5, 2, 4, 3, 7, 8, 9, 6. So key10 reads getString1 and key12 reads
     * getString5.
     */
    public static String key10 = StringTableF2.getString1();
    public static String key11 = StringTableF2.getString0();
    public static String key12 = StringTableF2.getString5();
    public static String key13 = StringTableF2.getString2();
    public static String key14 = StringTableF2.getString4();
    public static String key15 = StringTableF2.getString3();
    public static String key16 = StringTableF2.getString7();
    public static String key17 = StringTableF2.getString8();
    public static String key18 = StringTableF2.getString9();
    public static String key19 = StringTableF2.getString6();
    /**
     * StringTableD supplies key20 to key29 through getText methods, in the 1, 0, 5, 2, 4, 3, 7, 8,
     * 9, 6 order. For example, key22 is getText5 and key29 is getText6.
     */
    public static String key20 = StringTableD.getText1();
    public static String key21 = StringTableD.getText0();
    public static String key22 = StringTableD.getText5();
    public static String key23 = StringTableD.getText2();
    public static String key24 = StringTableD.getText4();
    public static String key25 = StringTableD.getText3();
    public static String key26 = StringTableD.getText7();
    public static String key27 = StringTableD.getText8();
    public static String key28 = StringTableD.getText9();
    public static String key29 = StringTableD.getText6();
    /**
     * StringTableG fills key30 to key39 in the same 1, 0, 5, 2, 4, 3, 7, 8, 9, 6 order, so key31
     * is getText0 and key35 is getText3.
     */
    public static String key30 = StringTableG.getText1();
    public static String key31 = StringTableG.getText0();
    public static String key32 = StringTableG.getText5();
    public static String key33 = StringTableG.getText2();
    public static String key34 = StringTableG.getText4();
    public static String key35 = StringTableG.getText3();
    public static String key36 = StringTableG.getText7();
    public static String key37 = StringTableG.getText8();
    public static String key38 = StringTableG.getText9();
    public static String key39 = StringTableG.getText6();
    /**
     * StringTableC3 fills key40 to key49 with the 0, 3, 4, 1, 6, 2, 7, 8, 9, 5 order. Here key43
     * reads getText1 and key45 reads getText2.
     */
    public static String key40 = StringTableC3.getText0();
    public static String key41 = StringTableC3.getText3();
    public static String key42 = StringTableC3.getText4();
    public static String key43 = StringTableC3.getText1();
    public static String key44 = StringTableC3.getText6();
    public static String key45 = StringTableC3.getText2();
    public static String key46 = StringTableC3.getText7();
    public static String key47 = StringTableC3.getText8();
    public static String key48 = StringTableC3.getText9();
    public static String key49 = StringTableC3.getText5();
    /**
     * key50 to key59 are read from StringTableE3 in the 0, 3, 4, 1, 6, 2, 7, 8, 9, 5 order. For
     * example, key54 is getText6.
     */
    public static String key50 = StringTableE3.getText0();
    public static String key51 = StringTableE3.getText3();
    public static String key52 = StringTableE3.getText4();
    public static String key53 = StringTableE3.getText1();
    public static String key54 = StringTableE3.getText6();
    public static String key55 = StringTableE3.getText2();
    public static String key56 = StringTableE3.getText7();
    public static String key57 = StringTableE3.getText8();
    public static String key58 = StringTableE3.getText9();
    public static String key59 = StringTableE3.getText5();
    /**
     * key60 to key69 are read from StringTableD3 in the 0, 3, 4, 1, 6, 2, 7, 8, 9, 5 order. For
     * example, key61 is getText3 and key69 is getText5.
     */
    public static String key60 = StringTableD3.getText0();
    public static String key61 = StringTableD3.getText3();
    public static String key62 = StringTableD3.getText4();
    public static String key63 = StringTableD3.getText1();
    public static String key64 = StringTableD3.getText6();
    public static String key65 = StringTableD3.getText2();
    public static String key66 = StringTableD3.getText7();
    public static String key67 = StringTableD3.getText8();
    public static String key68 = StringTableD3.getText9();
    public static String key69 = StringTableD3.getText5();
    /**
     * StringTableH2 supplies key70 to key79 in the 0, 3, 4, 1, 6, 2, 7, 8, 9, 5 order, so key72 is
     * getText4.
     */
    public static String key70 = StringTableH2.getText0();
    public static String key71 = StringTableH2.getText3();
    public static String key72 = StringTableH2.getText4();
    public static String key73 = StringTableH2.getText1();
    public static String key74 = StringTableH2.getText6();
    public static String key75 = StringTableH2.getText2();
    public static String key76 = StringTableH2.getText7();
    public static String key77 = StringTableH2.getText8();
    public static String key78 = StringTableH2.getText9();
    public static String key79 = StringTableH2.getText5();
    /**
     * EncodedStringsB supplies key80 to key89 through getString methods in the 1, 0, 5, 2, 4, 3,
     * 7, 8, 9, 6 order. For example, key82 is getString5.
     */
    public static String key80 = EncodedStringsB.getString1();
    public static String key81 = EncodedStringsB.getString0();
    public static String key82 = EncodedStringsB.getString5();
    public static String key83 = EncodedStringsB.getString2();
    public static String key84 = EncodedStringsB.getString4();
    public static String key85 = EncodedStringsB.getString3();
    public static String key86 = EncodedStringsB.getString7();
    public static String key87 = EncodedStringsB.getString8();
    public static String key88 = EncodedStringsB.getString9();
    public static String key89 = EncodedStringsB.getString6();
    /**
     * EncodedStringsA fills key90 to key99 in the 1, 0, 5, 2, 4, 3, 7, 8, 9, 6 order, so key91 is
     * getString0 and key99 is getString6.
     */
    public static String key90 = EncodedStringsA.getString1();
    public static String key91 = EncodedStringsA.getString0();
    public static String key92 = EncodedStringsA.getString5();
    public static String key93 = EncodedStringsA.getString2();
    public static String key94 = EncodedStringsA.getString4();
    public static String key95 = EncodedStringsA.getString3();
    public static String key96 = EncodedStringsA.getString7();
    public static String key97 = EncodedStringsA.getString8();
    public static String key98 = EncodedStringsA.getString9();
    public static String key99 = EncodedStringsA.getString6();
    /**
     * StringTableB fills key100 to key109 through getText methods in the 1, 0, 5, 2, 4, 3, 7, 8,
     * 9, 6 order. For example, key103 is getText2.
     */
    public static String key100 = StringTableB.getText1();
    public static String key101 = StringTableB.getText0();
    public static String key102 = StringTableB.getText5();
    public static String key103 = StringTableB.getText2();
    public static String key104 = StringTableB.getText4();
    public static String key105 = StringTableB.getText3();
    public static String key106 = StringTableB.getText7();
    public static String key107 = StringTableB.getText8();
    public static String key108 = StringTableB.getText9();
    public static String key109 = StringTableB.getText6();
    /**
     * StringTableB2 fills key110 to key119 through getString methods in the 1, 0, 5, 2, 4, 3, 7,
     * 8, 9, 6 order. For example, key114 is getString4.
     */
    public static String key110 = StringTableB2.getString1();
    public static String key111 = StringTableB2.getString0();
    public static String key112 = StringTableB2.getString5();
    public static String key113 = StringTableB2.getString2();
    public static String key114 = StringTableB2.getString4();
    public static String key115 = StringTableB2.getString3();
    public static String key116 = StringTableB2.getString7();
    public static String key117 = StringTableB2.getString8();
    public static String key118 = StringTableB2.getString9();
    public static String key119 = StringTableB2.getString6();
    /**
     * StringTableE fills key120 to key129 in the 1, 0, 5, 2, 4, 3, 7, 8, 9, 6 order, so key125 is
     * getText3.
     */
    public static String key120 = StringTableE.getText1();
    public static String key121 = StringTableE.getText0();
    public static String key122 = StringTableE.getText5();
    public static String key123 = StringTableE.getText2();
    public static String key124 = StringTableE.getText4();
    public static String key125 = StringTableE.getText3();
    public static String key126 = StringTableE.getText7();
    public static String key127 = StringTableE.getText8();
    public static String key128 = StringTableE.getText9();
    public static String key129 = StringTableE.getText6();
    /**
     * StringTableB3 fills key130 to key139 in the 0, 3, 4, 1, 6, 2, 7, 8, 9, 5 order, so key131 is
     * getText3 and key133 is getText1.
     */
    public static String key130 = StringTableB3.getText0();
    public static String key131 = StringTableB3.getText3();
    public static String key132 = StringTableB3.getText4();
    public static String key133 = StringTableB3.getText1();
    public static String key134 = StringTableB3.getText6();
    public static String key135 = StringTableB3.getText2();
    public static String key136 = StringTableB3.getText7();
    public static String key137 = StringTableB3.getText8();
    public static String key138 = StringTableB3.getText9();
    public static String key139 = StringTableB3.getText5();
    /**
     * key140 to key149 come from StringTableG3 in the 0, 3, 4, 1, 6, 2, 7, 8, 9, 5 order. For
     * example, key145 is getText2.
     */
    public static String key140 = StringTableG3.getText0();
    public static String key141 = StringTableG3.getText3();
    public static String key142 = StringTableG3.getText4();
    public static String key143 = StringTableG3.getText1();
    public static String key144 = StringTableG3.getText6();
    public static String key145 = StringTableG3.getText2();
    public static String key146 = StringTableG3.getText7();
    public static String key147 = StringTableG3.getText8();
    public static String key148 = StringTableG3.getText9();
    public static String key149 = StringTableG3.getText5();
    /**
     * key150 to key159 come from StringTableF3 in the 0, 3, 4, 1, 6, 2, 7, 8, 9, 5 order. For
     * example, key159 is getText5.
     */
    public static String key150 = StringTableF3.getText0();
    public static String key151 = StringTableF3.getText3();
    public static String key152 = StringTableF3.getText4();
    public static String key153 = StringTableF3.getText1();
    public static String key154 = StringTableF3.getText6();
    public static String key155 = StringTableF3.getText2();
    public static String key156 = StringTableF3.getText7();
    public static String key157 = StringTableF3.getText8();
    public static String key158 = StringTableF3.getText9();
    public static String key159 = StringTableF3.getText5();
    /**
     * StringTableG2 fills key160 to key169 through getString methods in the 1, 0, 5, 2, 4, 3, 7,
     * 8, 9, 6 order. For example, key162 is getString5.
     */
    public static String key160 = StringTableG2.getString1();
    public static String key161 = StringTableG2.getString0();
    public static String key162 = StringTableG2.getString5();
    public static String key163 = StringTableG2.getString2();
    public static String key164 = StringTableG2.getString4();
    public static String key165 = StringTableG2.getString3();
    public static String key166 = StringTableG2.getString7();
    public static String key167 = StringTableG2.getString8();
    public static String key168 = StringTableG2.getString9();
    public static String key169 = StringTableG2.getString6();
    /**
     * StringTableI fills key170 to key179 in the 1, 0, 5, 2, 4, 3, 7, 8, 9, 6 order, so key173 is
     * getString2.
     */
    public static String key170 = StringTableI.getString1();
    public static String key171 = StringTableI.getString0();
    public static String key172 = StringTableI.getString5();
    public static String key173 = StringTableI.getString2();
    public static String key174 = StringTableI.getString4();
    public static String key175 = StringTableI.getString3();
    public static String key176 = StringTableI.getString7();
    public static String key177 = StringTableI.getString8();
    public static String key178 = StringTableI.getString9();
    public static String key179 = StringTableI.getString6();
    /**
     * StringTableH fills key180 to key189 in the 1, 0, 5, 2, 4, 3, 7, 8, 9, 6 order, so key189 is
     * getString6.
     */
    public static String key180 = StringTableH.getString1();
    public static String key181 = StringTableH.getString0();
    public static String key182 = StringTableH.getString5();
    public static String key183 = StringTableH.getString2();
    public static String key184 = StringTableH.getString4();
    public static String key185 = StringTableH.getString3();
    public static String key186 = StringTableH.getString7();
    public static String key187 = StringTableH.getString8();
    public static String key188 = StringTableH.getString9();
    public static String key189 = StringTableH.getString6();
    /**
     * StringTableA fills key190 to key199 through getText methods in the 1, 0, 5, 2, 4, 3, 7, 8,
     * 9, 6 order. For example, key191 is getText0.
     */
    public static String key190 = StringTableA.getText1();
    public static String key191 = StringTableA.getText0();
    public static String key192 = StringTableA.getText5();
    public static String key193 = StringTableA.getText2();
    public static String key194 = StringTableA.getText4();
    public static String key195 = StringTableA.getText3();
    public static String key196 = StringTableA.getText7();
    public static String key197 = StringTableA.getText8();
    public static String key198 = StringTableA.getText9();
    public static String key199 = StringTableA.getText6();
    /**
     * StringTableC fills key200 to key209 in the 1, 0, 5, 2, 4, 3, 7, 8, 9, 6 order, so key204 is
     * getText4.
     */
    public static String key200 = StringTableC.getText1();
    public static String key201 = StringTableC.getText0();
    public static String key202 = StringTableC.getText5();
    public static String key203 = StringTableC.getText2();
    public static String key204 = StringTableC.getText4();
    public static String key205 = StringTableC.getText3();
    public static String key206 = StringTableC.getText7();
    public static String key207 = StringTableC.getText8();
    public static String key208 = StringTableC.getText9();
    public static String key209 = StringTableC.getText6();
    /**
     * StringTableC2 fills key210 to key219 through getString methods in the 1, 0, 5, 2, 4, 3, 7,
     * 8, 9, 6 order. For example, key215 is getString3.
     */
    public static String key210 = StringTableC2.getString1();
    public static String key211 = StringTableC2.getString0();
    public static String key212 = StringTableC2.getString5();
    public static String key213 = StringTableC2.getString2();
    public static String key214 = StringTableC2.getString4();
    public static String key215 = StringTableC2.getString3();
    public static String key216 = StringTableC2.getString7();
    public static String key217 = StringTableC2.getString8();
    public static String key218 = StringTableC2.getString9();
    public static String key219 = StringTableC2.getString6();
    /**
     * StringTableE2 fills key220 to key229 in the 1, 0, 5, 2, 4, 3, 7, 8, 9, 6 order, so key222 is
     * getString5.
     */
    public static String key220 = StringTableE2.getString1();
    public static String key221 = StringTableE2.getString0();
    public static String key222 = StringTableE2.getString5();
    public static String key223 = StringTableE2.getString2();
    public static String key224 = StringTableE2.getString4();
    public static String key225 = StringTableE2.getString3();
    public static String key226 = StringTableE2.getString7();
    public static String key227 = StringTableE2.getString8();
    public static String key228 = StringTableE2.getString9();
    public static String key229 = StringTableE2.getString6();
    /**
     * StringTableD2 fills key230 to key239 in the 1, 0, 5, 2, 4, 3, 7, 8, 9, 6 order, so key239 is
     * getString6.
     */
    public static String key230 = StringTableD2.getString1();
    public static String key231 = StringTableD2.getString0();
    public static String key232 = StringTableD2.getString5();
    public static String key233 = StringTableD2.getString2();
    public static String key234 = StringTableD2.getString4();
    public static String key235 = StringTableD2.getString3();
    public static String key236 = StringTableD2.getString7();
    public static String key237 = StringTableD2.getString8();
    public static String key238 = StringTableD2.getString9();
    public static String key239 = StringTableD2.getString6();
    /**
     * StringTableF fills key240 to key249 through getText methods in the 1, 0, 5, 2, 4, 3, 7, 8,
     * 9, 6 order. For example, key243 is getText2.
     */
    public static String key240 = StringTableF.getText1();
    public static String key241 = StringTableF.getText0();
    public static String key242 = StringTableF.getText5();
    public static String key243 = StringTableF.getText2();
    public static String key244 = StringTableF.getText4();
    public static String key245 = StringTableF.getText3();
    public static String key246 = StringTableF.getText7();
    public static String key247 = StringTableF.getText8();
    public static String key248 = StringTableF.getText9();
    public static String key249 = StringTableF.getText6();
    /**
     * The last group has only five keys, key250 to key254, from StringTableA2 with suffixes 1, 0,
     * 4, 2, 3. Its highest suffix is therefore 4, not 9.
     */
    public static String key250 = StringTableA2.getString1();
    public static String key251 = StringTableA2.getString0();
    public static String key252 = StringTableA2.getString4();
    public static String key253 = StringTableA2.getString2();
    /**
     * key254 is the final field, and isConfigComplete ends with its retry, so adding a key means
     * adding both an initializer and a matching retry block.
     */
    public static String key254 = StringTableA2.getString3();

    /**
     * The analytics core's event table and the SQL pieces the uploader joins around it. A row is
     * pending while sendState is '1' with no failure time; a claimed row (sendState '2') comes back
     * only after a failed upload, 20 seconds after its failure time.
     */
    public static final String TABLE_NAME = "events";
    public static final String EVENT_TABLE = TABLE_NAME;
    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_VALUE = "value";
    public static final String DELETE_FROM = "DELETE FROM ";
    public static final String SELECT_COUNT_FROM = "SELECT COUNT(*) FROM ";
    public static final String SET_FAIL_TIME = " set failtime=";
    public static final String PENDING_WHERE = " WHERE sendState='1' AND failtime=0 OR (failtime>0 AND ";
    public static final String ORDER_LIMIT = " ORDER BY ID ASC LIMIT ";
    public static final String DB_FILE_PREFIX = "up_analysis_";
    public static final String CONFIG_FILE_PREFIX = "up_analysis_config";
    public static final String DATA_FILE_NAME = "analysis_debug.txt";

    /**
     * Keys of the analytics core's stored state, its config and its requests to the backend.
     */
    public static final String KEY_DISABLE_ACCESS_PRIVACY = "disable_access_privacy";
    public static final String KEY_CUSTOMER_ID = "customer_id";
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_LAST_REFRESH_TIME = "last_refresh_time";
    public static final String KEY_CI_MARK = "ci_mark";
    public static final String KEY_SESSION_ID = "session_id";
    public static final String KEY_CONFIG_ITEMS = "config_items";
    public static final String KEY_CONFIG_VERSION = "config_version";
    public static final String KEY_ENABLED_FLAG = "enabled";
    public static final String JSON_VERSION = "version";
    public static final String JSON_ITEMS = "items";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_PLATFORM_ALT = "pf";
    public static final String KEY_SDK_VERSION = "sdk_version";
    public static final String KEY_SDK_VERSION_ALT = "sdkv";
    public static final String KEY_REGION = "region";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_ANDROID_ID = "android_id";
    public static final String KEY_OPEN_ID = "open_id";
    public static final String KEY_GAID = "gaid";
    public static final String KEY_NETWORK_TYPE = "network";
    public static final String KEY_ENCRYPTED_INFO = "info";
    public static final String KEY_BRAND = "brand";
    public static final String KEY_MODEL = "model";
    public static final String KEY_SIM_OPERATOR = "sim_operator";
    public static final String KEY_MAC_ADDRESS = "mac";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_SCREEN_WIDTH = "screen_width";
    public static final String KEY_SCREEN_HEIGHT = "screen_height";
    public static final String KEY_DENSITY = "density";
    public static final String KEY_IP_ADDRESS = "ip";
    public static final String KEY_UPTIME = "uptime";
    public static final String KEY_RAM_SIZE = "ram";
    public static final String KEY_STORAGE_SIZE = "storage";
    public static final String KEY_CPU_ABI = "cpu_abi";
    public static final String KEY_BOOT_TIME = "boot_time";
    public static final String KEY_DISPLAY_INFO = "display";
    public static final String KEY_KERNEL_VERSION = "kernel";
    public static final String KEY_LOCALE = "locale";
    public static final String KEY_SCREEN_ORIENTATION = "orientation";
    public static final String KEY_WIFI_STATE = "wifi";
    public static final String KEY_OS_VERSION = "os_version";
    public static final String KEY_STATUS = "status";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_CODE = "code";
    public static final String KEY_ID_FLAG = "id_flag";
    public static final String ACTION_USER_ID = "com.up.ads.action.USER_ID";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String STORE_KEY_ID = "user_id_request";
    public static final String VALUE_SUCCESS = "success";
    public static final String VALUE_FAILURE = "failure";

    /**
     * Reloads every value that is still empty and reports whether all reloaded
     * values are non-empty. Failures while loading are ignored.
     */
    public static boolean isConfigComplete() {
        // Starts true, so a call where nothing needs reloading reports true without calling any
        // getter. After that it can only go from true to false, never back.
        boolean result = true;
        // Only an empty key0 is retried. If key0 already holds text, no getter runs and result is
        // still true at this point.
        if (TextUtils.isEmpty(key0)) {
            try {
                // If getText0 throws, this assignment never happens: key0 keeps its empty value
                // and the catch leaves result as it was. A throwing getter therefore does not by
                // itself make the method return false.
                key0 = StringTableA3.getText0();

                // The then-branch is empty and the work sits in the else. This has the same effect
                // as the later blocks' guarded update, because result is always still true when
                // key0 is checked.
                if (!TextUtils.isEmpty(key0)) {
                } else {
                    // Every later block now sees result as false and leaves it false, but each one
                    // still attempts its own reload.
                    result = false;
                }
            } catch (Exception ex) {
            }
        }
        // key1 is retried with getText3 of StringTableA3, the same getter as its field
        // initializer.
        if (TextUtils.isEmpty(key1)) {
            try {
                key1 = StringTableA3.getText3();

                // This guard makes result a latch. Example: key0 reloads empty, so result becomes
                // false; key1 then reloads to text, the guard is skipped, and result stays false.
                if (result) {
                    result = !TextUtils.isEmpty(key1);
                }
            } catch (Exception ex) {
            }
        }
        // key2 is retried through getText4. A non-empty key2 skips the call entirely.
        if (TextUtils.isEmpty(key2)) {
            try {
                key2 = StringTableA3.getText4();

                if (result) {
                    result = !TextUtils.isEmpty(key2);
                }
            } catch (Exception ex) {
            }
        }
        // key3 goes back to getText1, one of the suffixes moved out of numeric order in this
        // group.
        if (TextUtils.isEmpty(key3)) {
            try {
                key3 = StringTableA3.getText1();

                if (result) {
                    result = !TextUtils.isEmpty(key3);
                }
            } catch (Exception ex) {
            }
        }
        // key4 reloads from getText6. If that call throws, key4 stays empty and result is
        // unchanged.
        if (TextUtils.isEmpty(key4)) {
            try {
                key4 = StringTableA3.getText6();

                if (result) {
                    result = !TextUtils.isEmpty(key4);
                }
            } catch (Exception ex) {
            }
        }
        // key5 takes getText2, so here the suffix is lower than the field offset.
        if (TextUtils.isEmpty(key5)) {
            try {
                key5 = StringTableA3.getText2();

                if (result) {
                    result = !TextUtils.isEmpty(key5);
                }
            } catch (Exception ex) {
            }
        }
        // key6 uses getText7; from here to key8 each suffix is the field offset plus one.
        if (TextUtils.isEmpty(key6)) {
            try {
                key6 = StringTableA3.getText7();

                if (result) {
                    result = !TextUtils.isEmpty(key6);
                }
            } catch (Exception ex) {
            }
        }
        // key7 uses getText8 and is still reloaded when result has already become false.
        if (TextUtils.isEmpty(key7)) {
            try {
                key7 = StringTableA3.getText8();

                if (result) {
                    result = !TextUtils.isEmpty(key7);
                }
            } catch (Exception ex) {
            }
        }
        // key8 uses getText9, the highest suffix in StringTableA3.
        if (TextUtils.isEmpty(key8)) {
            try {
                key8 = StringTableA3.getText9();

                if (result) {
                    result = !TextUtils.isEmpty(key8);
                }
            } catch (Exception ex) {
            }
        }
        // key9 closes the StringTableA3 group with getText5, the suffix skipped over earlier.
        if (TextUtils.isEmpty(key9)) {
            try {
                key9 = StringTableA3.getText5();

                if (result) {
                    result = !TextUtils.isEmpty(key9);
                }
            } catch (Exception ex) {
            }
        }
        // The StringTableF2 group starts here. Each retry must use the same getString suffix as
        // its field initializer: key12 uses getString5, not getString2. Otherwise a reload would
        // store a different value from the one first assigned at class initialization.
        if (TextUtils.isEmpty(key10)) {
            try {
                key10 = StringTableF2.getString1();

                if (result) {
                    result = !TextUtils.isEmpty(key10);
                }
            } catch (Exception ex) {
            }
        }
        // key11 takes getString0, swapped with key10's getString1.
        if (TextUtils.isEmpty(key11)) {
            try {
                key11 = StringTableF2.getString0();

                if (result) {
                    result = !TextUtils.isEmpty(key11);
                }
            } catch (Exception ex) {
            }
        }
        // key12 reloads through getString5. Like every block, it runs only when key12 is null or
        // has length zero.
        if (TextUtils.isEmpty(key12)) {
            try {
                key12 = StringTableF2.getString5();

                if (result) {
                    result = !TextUtils.isEmpty(key12);
                }
            } catch (Exception ex) {
            }
        }
        // key13 uses getString2. A thrown exception is swallowed, and result keeps its earlier
        // value.
        if (TextUtils.isEmpty(key13)) {
            try {
                key13 = StringTableF2.getString2();

                if (result) {
                    result = !TextUtils.isEmpty(key13);
                }
            } catch (Exception ex) {
            }
        }
        // key14 keeps suffix 4, matching its offset inside the group.
        if (TextUtils.isEmpty(key14)) {
            try {
                key14 = StringTableF2.getString4();

                if (result) {
                    result = !TextUtils.isEmpty(key14);
                }
            } catch (Exception ex) {
            }
        }
        // key15 uses getString3, swapped with key13's neighbour position.
        if (TextUtils.isEmpty(key15)) {
            try {
                key15 = StringTableF2.getString3();

                if (result) {
                    result = !TextUtils.isEmpty(key15);
                }
            } catch (Exception ex) {
            }
        }
        // key16 uses getString7, the start of the run where the suffix is the offset plus one.
        if (TextUtils.isEmpty(key16)) {
            try {
                key16 = StringTableF2.getString7();

                if (result) {
                    result = !TextUtils.isEmpty(key16);
                }
            } catch (Exception ex) {
            }
        }
        // key17 retries with getString8. The retry happens even after an earlier key has made
        // result false.
        if (TextUtils.isEmpty(key17)) {
            try {
                key17 = StringTableF2.getString8();

                if (result) {
                    result = !TextUtils.isEmpty(key17);
                }
            } catch (Exception ex) {
            }
        }
        // key18 uses getString9, the top suffix for StringTableF2.
        if (TextUtils.isEmpty(key18)) {
            try {
                key18 = StringTableF2.getString9();

                if (result) {
                    result = !TextUtils.isEmpty(key18);
                }
            } catch (Exception ex) {
            }
        }
        // key19 ends the group with getString6.
        if (TextUtils.isEmpty(key19)) {
            try {
                key19 = StringTableF2.getString6();

                if (result) {
                    result = !TextUtils.isEmpty(key19);
                }
            } catch (Exception ex) {
            }
        }
        // StringTableD, the first getText table in the 1, 0, 5, 2, 4, 3, 7, 8, 9, 6 order, starts
        // here with key20 and getText1. As everywhere, a non-empty key20 means no call and no
        // effect on result.
        if (TextUtils.isEmpty(key20)) {
            try {
                key20 = StringTableD.getText1();

                if (result) {
                    result = !TextUtils.isEmpty(key20);
                }
            } catch (Exception ex) {
            }
        }
        // key21 reloads with getText0.
        if (TextUtils.isEmpty(key21)) {
            try {
                key21 = StringTableD.getText0();

                if (result) {
                    result = !TextUtils.isEmpty(key21);
                }
            } catch (Exception ex) {
            }
        }
        // key22 uses getText5. An empty return flips result to false only if it was still true.
        if (TextUtils.isEmpty(key22)) {
            try {
                key22 = StringTableD.getText5();

                if (result) {
                    result = !TextUtils.isEmpty(key22);
                }
            } catch (Exception ex) {
            }
        }
        // key23 maps to getText2.
        if (TextUtils.isEmpty(key23)) {
            try {
                key23 = StringTableD.getText2();

                if (result) {
                    result = !TextUtils.isEmpty(key23);
                }
            } catch (Exception ex) {
            }
        }
        // key24 keeps suffix 4, the same as its offset in the group.
        if (TextUtils.isEmpty(key24)) {
            try {
                key24 = StringTableD.getText4();

                if (result) {
                    result = !TextUtils.isEmpty(key24);
                }
            } catch (Exception ex) {
            }
        }
        // key25 uses getText3. An exception here leaves key25 empty, unlike at class
        // initialization, where it would fail the whole class.
        if (TextUtils.isEmpty(key25)) {
            try {
                key25 = StringTableD.getText3();

                if (result) {
                    result = !TextUtils.isEmpty(key25);
                }
            } catch (Exception ex) {
            }
        }
        // key26 retries getText7.
        if (TextUtils.isEmpty(key26)) {
            try {
                key26 = StringTableD.getText7();

                if (result) {
                    result = !TextUtils.isEmpty(key26);
                }
            } catch (Exception ex) {
            }
        }
        // key27 retries getText8 and has no effect on result once result is already false.
        if (TextUtils.isEmpty(key27)) {
            try {
                key27 = StringTableD.getText8();

                if (result) {
                    result = !TextUtils.isEmpty(key27);
                }
            } catch (Exception ex) {
            }
        }
        // key28 retries getText9.
        if (TextUtils.isEmpty(key28)) {
            try {
                key28 = StringTableD.getText9();

                if (result) {
                    result = !TextUtils.isEmpty(key28);
                }
            } catch (Exception ex) {
            }
        }
        // key29 closes StringTableD with getText6.
        if (TextUtils.isEmpty(key29)) {
            try {
                key29 = StringTableD.getText6();

                if (result) {
                    result = !TextUtils.isEmpty(key29);
                }
            } catch (Exception ex) {
            }
        }
        // StringTableG starts with key30 and getText1. Each block here is independent: an empty or
        // failing key30 does not stop key31 through key39 from being retried.
        if (TextUtils.isEmpty(key30)) {
            try {
                key30 = StringTableG.getText1();

                if (result) {
                    result = !TextUtils.isEmpty(key30);
                }
            } catch (Exception ex) {
            }
        }
        // key31 takes getText0.
        if (TextUtils.isEmpty(key31)) {
            try {
                key31 = StringTableG.getText0();

                if (result) {
                    result = !TextUtils.isEmpty(key31);
                }
            } catch (Exception ex) {
            }
        }
        // key32 takes getText5. Its emptiness counts toward result only while result is still
        // true.
        if (TextUtils.isEmpty(key32)) {
            try {
                key32 = StringTableG.getText5();

                if (result) {
                    result = !TextUtils.isEmpty(key32);
                }
            } catch (Exception ex) {
            }
        }
        // key33 uses getText2.
        if (TextUtils.isEmpty(key33)) {
            try {
                key33 = StringTableG.getText2();

                if (result) {
                    result = !TextUtils.isEmpty(key33);
                }
            } catch (Exception ex) {
            }
        }
        // key34 uses getText4, matching its offset.
        if (TextUtils.isEmpty(key34)) {
            try {
                key34 = StringTableG.getText4();

                if (result) {
                    result = !TextUtils.isEmpty(key34);
                }
            } catch (Exception ex) {
            }
        }
        // key35 uses getText3. A throw is caught, and key35 stays as it was.
        if (TextUtils.isEmpty(key35)) {
            try {
                key35 = StringTableG.getText3();

                if (result) {
                    result = !TextUtils.isEmpty(key35);
                }
            } catch (Exception ex) {
            }
        }
        // key36 retries getText7.
        if (TextUtils.isEmpty(key36)) {
            try {
                key36 = StringTableG.getText7();

                if (result) {
                    result = !TextUtils.isEmpty(key36);
                }
            } catch (Exception ex) {
            }
        }
        // key37 retries getText8.
        if (TextUtils.isEmpty(key37)) {
            try {
                key37 = StringTableG.getText8();

                if (result) {
                    result = !TextUtils.isEmpty(key37);
                }
            } catch (Exception ex) {
            }
        }
        // key38 retries getText9, the last consecutive suffix in this table.
        if (TextUtils.isEmpty(key38)) {
            try {
                key38 = StringTableG.getText9();

                if (result) {
                    result = !TextUtils.isEmpty(key38);
                }
            } catch (Exception ex) {
            }
        }
        // key39 ends StringTableG with getText6.
        if (TextUtils.isEmpty(key39)) {
            try {
                key39 = StringTableG.getText6();

                if (result) {
                    result = !TextUtils.isEmpty(key39);
                }
            } catch (Exception ex) {
            }
        }
        // StringTableC3 brings back the 0, 3, 4, 1, 6, 2, 7, 8, 9, 5 order, beginning with key40
        // on getText0. A maintainer copying a block between groups must pick the order of the
        // target group, not the source.
        if (TextUtils.isEmpty(key40)) {
            try {
                key40 = StringTableC3.getText0();

                if (result) {
                    result = !TextUtils.isEmpty(key40);
                }
            } catch (Exception ex) {
            }
        }
        // key41 uses getText3.
        if (TextUtils.isEmpty(key41)) {
            try {
                key41 = StringTableC3.getText3();

                if (result) {
                    result = !TextUtils.isEmpty(key41);
                }
            } catch (Exception ex) {
            }
        }
        // key42 uses getText4. A successful reload replaces the field for every caller.
        if (TextUtils.isEmpty(key42)) {
            try {
                key42 = StringTableC3.getText4();

                if (result) {
                    result = !TextUtils.isEmpty(key42);
                }
            } catch (Exception ex) {
            }
        }
        // key43 maps to getText1.
        if (TextUtils.isEmpty(key43)) {
            try {
                key43 = StringTableC3.getText1();

                if (result) {
                    result = !TextUtils.isEmpty(key43);
                }
            } catch (Exception ex) {
            }
        }
        // key44 maps to getText6.
        if (TextUtils.isEmpty(key44)) {
            try {
                key44 = StringTableC3.getText6();

                if (result) {
                    result = !TextUtils.isEmpty(key44);
                }
            } catch (Exception ex) {
            }
        }
        // key45 reloads through getText2. A thrown exception leaves both key45 and result
        // unchanged.
        if (TextUtils.isEmpty(key45)) {
            try {
                key45 = StringTableC3.getText2();

                if (result) {
                    result = !TextUtils.isEmpty(key45);
                }
            } catch (Exception ex) {
            }
        }
        // key46 retries getText7.
        if (TextUtils.isEmpty(key46)) {
            try {
                key46 = StringTableC3.getText7();

                if (result) {
                    result = !TextUtils.isEmpty(key46);
                }
            } catch (Exception ex) {
            }
        }
        // key47 retries getText8 even if result is already false.
        if (TextUtils.isEmpty(key47)) {
            try {
                key47 = StringTableC3.getText8();

                if (result) {
                    result = !TextUtils.isEmpty(key47);
                }
            } catch (Exception ex) {
            }
        }
        // key48 retries getText9.
        if (TextUtils.isEmpty(key48)) {
            try {
                key48 = StringTableC3.getText9();

                if (result) {
                    result = !TextUtils.isEmpty(key48);
                }
            } catch (Exception ex) {
            }
        }
        // key49 finishes StringTableC3 with getText5.
        if (TextUtils.isEmpty(key49)) {
            try {
                key49 = StringTableC3.getText5();

                if (result) {
                    result = !TextUtils.isEmpty(key49);
                }
            } catch (Exception ex) {
            }
        }
        // StringTableE3 starts with key50 on getText0, using the same shuffled order as
        // StringTableC3. Because the checks are sequential, the first empty reload in this or any
        // earlier group fixes the return value at false.
        if (TextUtils.isEmpty(key50)) {
            try {
                key50 = StringTableE3.getText0();

                if (result) {
                    result = !TextUtils.isEmpty(key50);
                }
            } catch (Exception ex) {
            }
        }
        // key51 reloads from getText3.
        if (TextUtils.isEmpty(key51)) {
            try {
                key51 = StringTableE3.getText3();

                if (result) {
                    result = !TextUtils.isEmpty(key51);
                }
            } catch (Exception ex) {
            }
        }
        // key52 reloads from getText4.
        if (TextUtils.isEmpty(key52)) {
            try {
                key52 = StringTableE3.getText4();

                if (result) {
                    result = !TextUtils.isEmpty(key52);
                }
            } catch (Exception ex) {
            }
        }
        // key53 uses getText1. Skipped entirely when key53 already has text.
        if (TextUtils.isEmpty(key53)) {
            try {
                key53 = StringTableE3.getText1();

                if (result) {
                    result = !TextUtils.isEmpty(key53);
                }
            } catch (Exception ex) {
            }
        }
        // key54 uses getText6.
        if (TextUtils.isEmpty(key54)) {
            try {
                key54 = StringTableE3.getText6();

                if (result) {
                    result = !TextUtils.isEmpty(key54);
                }
            } catch (Exception ex) {
            }
        }
        // key55 uses getText2.
        if (TextUtils.isEmpty(key55)) {
            try {
                key55 = StringTableE3.getText2();

                if (result) {
                    result = !TextUtils.isEmpty(key55);
                }
            } catch (Exception ex) {
            }
        }
        // key56 retries getText7. An exception is caught, and the loop of checks simply moves on.
        if (TextUtils.isEmpty(key56)) {
            try {
                key56 = StringTableE3.getText7();

                if (result) {
                    result = !TextUtils.isEmpty(key56);
                }
            } catch (Exception ex) {
            }
        }
        // key57 retries getText8.
        if (TextUtils.isEmpty(key57)) {
            try {
                key57 = StringTableE3.getText8();

                if (result) {
                    result = !TextUtils.isEmpty(key57);
                }
            } catch (Exception ex) {
            }
        }
        // key58 retries getText9.
        if (TextUtils.isEmpty(key58)) {
            try {
                key58 = StringTableE3.getText9();

                if (result) {
                    result = !TextUtils.isEmpty(key58);
                }
            } catch (Exception ex) {
            }
        }
        // key59 closes StringTableE3 with getText5.
        if (TextUtils.isEmpty(key59)) {
            try {
                key59 = StringTableE3.getText5();

                if (result) {
                    result = !TextUtils.isEmpty(key59);
                }
            } catch (Exception ex) {
            }
        }
        // StringTableD3 begins with key60 on getText0. As with every group, each key's getter is
        // only called again if the value stored at class initialization, or by an earlier call of
        // this method, is null or empty.
        if (TextUtils.isEmpty(key60)) {
            try {
                key60 = StringTableD3.getText0();

                if (result) {
                    result = !TextUtils.isEmpty(key60);
                }
            } catch (Exception ex) {
            }
        }
        // key61 takes getText3.
        if (TextUtils.isEmpty(key61)) {
            try {
                key61 = StringTableD3.getText3();

                if (result) {
                    result = !TextUtils.isEmpty(key61);
                }
            } catch (Exception ex) {
            }
        }
        // key62 takes getText4.
        if (TextUtils.isEmpty(key62)) {
            try {
                key62 = StringTableD3.getText4();

                if (result) {
                    result = !TextUtils.isEmpty(key62);
                }
            } catch (Exception ex) {
            }
        }
        // key63 takes getText1. An empty result turns the latch false only on the first such key.
        if (TextUtils.isEmpty(key63)) {
            try {
                key63 = StringTableD3.getText1();

                if (result) {
                    result = !TextUtils.isEmpty(key63);
                }
            } catch (Exception ex) {
            }
        }
        // key64 takes getText6.
        if (TextUtils.isEmpty(key64)) {
            try {
                key64 = StringTableD3.getText6();

                if (result) {
                    result = !TextUtils.isEmpty(key64);
                }
            } catch (Exception ex) {
            }
        }
        // key65 takes getText2.
        if (TextUtils.isEmpty(key65)) {
            try {
                key65 = StringTableD3.getText2();

                if (result) {
                    result = !TextUtils.isEmpty(key65);
                }
            } catch (Exception ex) {
            }
        }
        // key66 retries getText7.
        if (TextUtils.isEmpty(key66)) {
            try {
                key66 = StringTableD3.getText7();

                if (result) {
                    result = !TextUtils.isEmpty(key66);
                }
            } catch (Exception ex) {
            }
        }
        // key67 retries getText8. If it throws, key67 keeps its empty value until a later call
        // succeeds.
        if (TextUtils.isEmpty(key67)) {
            try {
                key67 = StringTableD3.getText8();

                if (result) {
                    result = !TextUtils.isEmpty(key67);
                }
            } catch (Exception ex) {
            }
        }
        // key68 retries getText9.
        if (TextUtils.isEmpty(key68)) {
            try {
                key68 = StringTableD3.getText9();

                if (result) {
                    result = !TextUtils.isEmpty(key68);
                }
            } catch (Exception ex) {
            }
        }
        // key69 ends StringTableD3 with getText5.
        if (TextUtils.isEmpty(key69)) {
            try {
                key69 = StringTableD3.getText5();

                if (result) {
                    result = !TextUtils.isEmpty(key69);
                }
            } catch (Exception ex) {
            }
        }
        // StringTableH2 is the last table in the 0, 3, 4, 1, 6, 2, 7, 8, 9, 5 order before
        // EncodedStringsB. It starts with key70 on getText0.
        if (TextUtils.isEmpty(key70)) {
            try {
                key70 = StringTableH2.getText0();

                if (result) {
                    result = !TextUtils.isEmpty(key70);
                }
            } catch (Exception ex) {
            }
        }
        // key71 reloads via getText3.
        if (TextUtils.isEmpty(key71)) {
            try {
                key71 = StringTableH2.getText3();

                if (result) {
                    result = !TextUtils.isEmpty(key71);
                }
            } catch (Exception ex) {
            }
        }
        // key72 reloads via getText4.
        if (TextUtils.isEmpty(key72)) {
            try {
                key72 = StringTableH2.getText4();

                if (result) {
                    result = !TextUtils.isEmpty(key72);
                }
            } catch (Exception ex) {
            }
        }
        // key73 reloads via getText1. A non-empty key73 is left alone.
        if (TextUtils.isEmpty(key73)) {
            try {
                key73 = StringTableH2.getText1();

                if (result) {
                    result = !TextUtils.isEmpty(key73);
                }
            } catch (Exception ex) {
            }
        }
        // key74 reloads via getText6.
        if (TextUtils.isEmpty(key74)) {
            try {
                key74 = StringTableH2.getText6();

                if (result) {
                    result = !TextUtils.isEmpty(key74);
                }
            } catch (Exception ex) {
            }
        }
        // key75 reloads via getText2. An exception here never reaches the caller.
        if (TextUtils.isEmpty(key75)) {
            try {
                key75 = StringTableH2.getText2();

                if (result) {
                    result = !TextUtils.isEmpty(key75);
                }
            } catch (Exception ex) {
            }
        }
        // key76 retries getText7.
        if (TextUtils.isEmpty(key76)) {
            try {
                key76 = StringTableH2.getText7();

                if (result) {
                    result = !TextUtils.isEmpty(key76);
                }
            } catch (Exception ex) {
            }
        }
        // key77 retries getText8.
        if (TextUtils.isEmpty(key77)) {
            try {
                key77 = StringTableH2.getText8();

                if (result) {
                    result = !TextUtils.isEmpty(key77);
                }
            } catch (Exception ex) {
            }
        }
        // key78 retries getText9, and its outcome matters to result only if every earlier retry
        // produced text.
        if (TextUtils.isEmpty(key78)) {
            try {
                key78 = StringTableH2.getText9();

                if (result) {
                    result = !TextUtils.isEmpty(key78);
                }
            } catch (Exception ex) {
            }
        }
        // key79 closes StringTableH2 with getText5.
        if (TextUtils.isEmpty(key79)) {
            try {
                key79 = StringTableH2.getText5();

                if (result) {
                    result = !TextUtils.isEmpty(key79);
                }
            } catch (Exception ex) {
            }
        }
        // EncodedStringsB switches to getString methods in the 1, 0, 5, 2, 4, 3, 7, 8, 9, 6 order,
        // starting with key80 on getString1. The retry and latch rules are the same as before.
        if (TextUtils.isEmpty(key80)) {
            try {
                key80 = EncodedStringsB.getString1();

                if (result) {
                    result = !TextUtils.isEmpty(key80);
                }
            } catch (Exception ex) {
            }
        }
        // key81 uses getString0.
        if (TextUtils.isEmpty(key81)) {
            try {
                key81 = EncodedStringsB.getString0();

                if (result) {
                    result = !TextUtils.isEmpty(key81);
                }
            } catch (Exception ex) {
            }
        }
        // key82 uses getString5.
        if (TextUtils.isEmpty(key82)) {
            try {
                key82 = EncodedStringsB.getString5();

                if (result) {
                    result = !TextUtils.isEmpty(key82);
                }
            } catch (Exception ex) {
            }
        }
        // key83 uses getString2. An empty key83 after reload makes result false if it was still
        // true.
        if (TextUtils.isEmpty(key83)) {
            try {
                key83 = EncodedStringsB.getString2();

                if (result) {
                    result = !TextUtils.isEmpty(key83);
                }
            } catch (Exception ex) {
            }
        }
        // key84 uses getString4.
        if (TextUtils.isEmpty(key84)) {
            try {
                key84 = EncodedStringsB.getString4();

                if (result) {
                    result = !TextUtils.isEmpty(key84);
                }
            } catch (Exception ex) {
            }
        }
        // key85 uses getString3.
        if (TextUtils.isEmpty(key85)) {
            try {
                key85 = EncodedStringsB.getString3();

                if (result) {
                    result = !TextUtils.isEmpty(key85);
                }
            } catch (Exception ex) {
            }
        }
        // key86 retries getString7. A caught exception leaves key86 empty.
        if (TextUtils.isEmpty(key86)) {
            try {
                key86 = EncodedStringsB.getString7();

                if (result) {
                    result = !TextUtils.isEmpty(key86);
                }
            } catch (Exception ex) {
            }
        }
        // key87 retries getString8.
        if (TextUtils.isEmpty(key87)) {
            try {
                key87 = EncodedStringsB.getString8();

                if (result) {
                    result = !TextUtils.isEmpty(key87);
                }
            } catch (Exception ex) {
            }
        }
        // key88 retries getString9.
        if (TextUtils.isEmpty(key88)) {
            try {
                key88 = EncodedStringsB.getString9();

                if (result) {
                    result = !TextUtils.isEmpty(key88);
                }
            } catch (Exception ex) {
            }
        }
        // key89 closes EncodedStringsB with getString6.
        if (TextUtils.isEmpty(key89)) {
            try {
                key89 = EncodedStringsB.getString6();

                if (result) {
                    result = !TextUtils.isEmpty(key89);
                }
            } catch (Exception ex) {
            }
        }
        // EncodedStringsA follows the same getString order as EncodedStringsB, starting with key90
        // on getString1. A mismatch between a retry and its initializer would not be detected
        // anywhere in this class.
        if (TextUtils.isEmpty(key90)) {
            try {
                key90 = EncodedStringsA.getString1();

                if (result) {
                    result = !TextUtils.isEmpty(key90);
                }
            } catch (Exception ex) {
            }
        }
        // key91 reloads with getString0.
        if (TextUtils.isEmpty(key91)) {
            try {
                key91 = EncodedStringsA.getString0();

                if (result) {
                    result = !TextUtils.isEmpty(key91);
                }
            } catch (Exception ex) {
            }
        }
        // key92 reloads with getString5.
        if (TextUtils.isEmpty(key92)) {
            try {
                key92 = EncodedStringsA.getString5();

                if (result) {
                    result = !TextUtils.isEmpty(key92);
                }
            } catch (Exception ex) {
            }
        }
        // key93 reloads with getString2 and is skipped when already filled.
        if (TextUtils.isEmpty(key93)) {
            try {
                key93 = EncodedStringsA.getString2();

                if (result) {
                    result = !TextUtils.isEmpty(key93);
                }
            } catch (Exception ex) {
            }
        }
        // key94 reloads with getString4.
        if (TextUtils.isEmpty(key94)) {
            try {
                key94 = EncodedStringsA.getString4();

                if (result) {
                    result = !TextUtils.isEmpty(key94);
                }
            } catch (Exception ex) {
            }
        }
        // key95 reloads with getString3. A thrown exception is ignored.
        if (TextUtils.isEmpty(key95)) {
            try {
                key95 = EncodedStringsA.getString3();

                if (result) {
                    result = !TextUtils.isEmpty(key95);
                }
            } catch (Exception ex) {
            }
        }
        // key96 retries getString7.
        if (TextUtils.isEmpty(key96)) {
            try {
                key96 = EncodedStringsA.getString7();

                if (result) {
                    result = !TextUtils.isEmpty(key96);
                }
            } catch (Exception ex) {
            }
        }
        // key97 retries getString8.
        if (TextUtils.isEmpty(key97)) {
            try {
                key97 = EncodedStringsA.getString8();

                if (result) {
                    result = !TextUtils.isEmpty(key97);
                }
            } catch (Exception ex) {
            }
        }
        // key98 retries getString9. Its emptiness is ignored once result is false.
        if (TextUtils.isEmpty(key98)) {
            try {
                key98 = EncodedStringsA.getString9();

                if (result) {
                    result = !TextUtils.isEmpty(key98);
                }
            } catch (Exception ex) {
            }
        }
        // key99 closes EncodedStringsA with getString6.
        if (TextUtils.isEmpty(key99)) {
            try {
                key99 = EncodedStringsA.getString6();

                if (result) {
                    result = !TextUtils.isEmpty(key99);
                }
            } catch (Exception ex) {
            }
        }
        // StringTableB starts at key100 with getText1, in the 1, 0, 5, 2, 4, 3, 7, 8, 9, 6 order.
        // Example of the latch: if all of key0 to key99 held text on entry and key100 reloads
        // empty, the method will return false whatever happens after this.
        if (TextUtils.isEmpty(key100)) {
            try {
                key100 = StringTableB.getText1();

                if (result) {
                    result = !TextUtils.isEmpty(key100);
                }
            } catch (Exception ex) {
            }
        }
        // key101 takes getText0.
        if (TextUtils.isEmpty(key101)) {
            try {
                key101 = StringTableB.getText0();

                if (result) {
                    result = !TextUtils.isEmpty(key101);
                }
            } catch (Exception ex) {
            }
        }
        // key102 takes getText5.
        if (TextUtils.isEmpty(key102)) {
            try {
                key102 = StringTableB.getText5();

                if (result) {
                    result = !TextUtils.isEmpty(key102);
                }
            } catch (Exception ex) {
            }
        }
        // key103 takes getText2. A throw leaves key103 and result unchanged.
        if (TextUtils.isEmpty(key103)) {
            try {
                key103 = StringTableB.getText2();

                if (result) {
                    result = !TextUtils.isEmpty(key103);
                }
            } catch (Exception ex) {
            }
        }
        // key104 takes getText4.
        if (TextUtils.isEmpty(key104)) {
            try {
                key104 = StringTableB.getText4();

                if (result) {
                    result = !TextUtils.isEmpty(key104);
                }
            } catch (Exception ex) {
            }
        }
        // key105 takes getText3.
        if (TextUtils.isEmpty(key105)) {
            try {
                key105 = StringTableB.getText3();

                if (result) {
                    result = !TextUtils.isEmpty(key105);
                }
            } catch (Exception ex) {
            }
        }
        // key106 retries getText7.
        if (TextUtils.isEmpty(key106)) {
            try {
                key106 = StringTableB.getText7();

                if (result) {
                    result = !TextUtils.isEmpty(key106);
                }
            } catch (Exception ex) {
            }
        }
        // key107 retries getText8 even when result is already false.
        if (TextUtils.isEmpty(key107)) {
            try {
                key107 = StringTableB.getText8();

                if (result) {
                    result = !TextUtils.isEmpty(key107);
                }
            } catch (Exception ex) {
            }
        }
        // key108 retries getText9.
        if (TextUtils.isEmpty(key108)) {
            try {
                key108 = StringTableB.getText9();

                if (result) {
                    result = !TextUtils.isEmpty(key108);
                }
            } catch (Exception ex) {
            }
        }
        // key109 closes StringTableB with getText6.
        if (TextUtils.isEmpty(key109)) {
            try {
                key109 = StringTableB.getText6();

                if (result) {
                    result = !TextUtils.isEmpty(key109);
                }
            } catch (Exception ex) {
            }
        }
        // StringTableB2 starts with key110 on getString1, in the same shuffled order as
        // StringTableB. Each block reads and writes only its own key, so the blocks can be
        // reordered without changing the final fields, though the latch makes the returned value
        // independent of order as well.
        if (TextUtils.isEmpty(key110)) {
            try {
                key110 = StringTableB2.getString1();

                if (result) {
                    result = !TextUtils.isEmpty(key110);
                }
            } catch (Exception ex) {
            }
        }
        // key111 uses getString0.
        if (TextUtils.isEmpty(key111)) {
            try {
                key111 = StringTableB2.getString0();

                if (result) {
                    result = !TextUtils.isEmpty(key111);
                }
            } catch (Exception ex) {
            }
        }
        // key112 uses getString5. An empty key112 is reloaded; a filled one is not.
        if (TextUtils.isEmpty(key112)) {
            try {
                key112 = StringTableB2.getString5();

                if (result) {
                    result = !TextUtils.isEmpty(key112);
                }
            } catch (Exception ex) {
            }
        }
        // key113 uses getString2.
        if (TextUtils.isEmpty(key113)) {
            try {
                key113 = StringTableB2.getString2();

                if (result) {
                    result = !TextUtils.isEmpty(key113);
                }
            } catch (Exception ex) {
            }
        }
        // key114 uses getString4.
        if (TextUtils.isEmpty(key114)) {
            try {
                key114 = StringTableB2.getString4();

                if (result) {
                    result = !TextUtils.isEmpty(key114);
                }
            } catch (Exception ex) {
            }
        }
        // key115 uses getString3. A caught exception leaves key115 empty.
        if (TextUtils.isEmpty(key115)) {
            try {
                key115 = StringTableB2.getString3();

                if (result) {
                    result = !TextUtils.isEmpty(key115);
                }
            } catch (Exception ex) {
            }
        }
        // key116 retries getString7.
        if (TextUtils.isEmpty(key116)) {
            try {
                key116 = StringTableB2.getString7();

                if (result) {
                    result = !TextUtils.isEmpty(key116);
                }
            } catch (Exception ex) {
            }
        }
        // key117 retries getString8.
        if (TextUtils.isEmpty(key117)) {
            try {
                key117 = StringTableB2.getString8();

                if (result) {
                    result = !TextUtils.isEmpty(key117);
                }
            } catch (Exception ex) {
            }
        }
        // key118 retries getString9.
        if (TextUtils.isEmpty(key118)) {
            try {
                key118 = StringTableB2.getString9();

                if (result) {
                    result = !TextUtils.isEmpty(key118);
                }
            } catch (Exception ex) {
            }
        }
        // key119 closes StringTableB2 with getString6.
        if (TextUtils.isEmpty(key119)) {
            try {
                key119 = StringTableB2.getString6();

                if (result) {
                    result = !TextUtils.isEmpty(key119);
                }
            } catch (Exception ex) {
            }
        }
        // StringTableE starts at key120 with getText1. The retry pattern is unchanged: check
        // empty, reload, fold emptiness into result only while result is true.
        if (TextUtils.isEmpty(key120)) {
            try {
                key120 = StringTableE.getText1();

                if (result) {
                    result = !TextUtils.isEmpty(key120);
                }
            } catch (Exception ex) {
            }
        }
        // key121 reloads from getText0.
        if (TextUtils.isEmpty(key121)) {
            try {
                key121 = StringTableE.getText0();

                if (result) {
                    result = !TextUtils.isEmpty(key121);
                }
            } catch (Exception ex) {
            }
        }
        // key122 reloads from getText5.
        if (TextUtils.isEmpty(key122)) {
            try {
                key122 = StringTableE.getText5();

                if (result) {
                    result = !TextUtils.isEmpty(key122);
                }
            } catch (Exception ex) {
            }
        }
        // key123 reloads from getText2. Skipped if key123 already has text.
        if (TextUtils.isEmpty(key123)) {
            try {
                key123 = StringTableE.getText2();

                if (result) {
                    result = !TextUtils.isEmpty(key123);
                }
            } catch (Exception ex) {
            }
        }
        // key124 reloads from getText4.
        if (TextUtils.isEmpty(key124)) {
            try {
                key124 = StringTableE.getText4();

                if (result) {
                    result = !TextUtils.isEmpty(key124);
                }
            } catch (Exception ex) {
            }
        }
        // key125 reloads from getText3. Exceptions stop at the catch.
        if (TextUtils.isEmpty(key125)) {
            try {
                key125 = StringTableE.getText3();

                if (result) {
                    result = !TextUtils.isEmpty(key125);
                }
            } catch (Exception ex) {
            }
        }
        // key126 retries getText7.
        if (TextUtils.isEmpty(key126)) {
            try {
                key126 = StringTableE.getText7();

                if (result) {
                    result = !TextUtils.isEmpty(key126);
                }
            } catch (Exception ex) {
            }
        }
        // key127 retries getText8.
        if (TextUtils.isEmpty(key127)) {
            try {
                key127 = StringTableE.getText8();

                if (result) {
                    result = !TextUtils.isEmpty(key127);
                }
            } catch (Exception ex) {
            }
        }
        // key128 retries getText9.
        if (TextUtils.isEmpty(key128)) {
            try {
                key128 = StringTableE.getText9();

                if (result) {
                    result = !TextUtils.isEmpty(key128);
                }
            } catch (Exception ex) {
            }
        }
        // key129 closes StringTableE with getText6.
        if (TextUtils.isEmpty(key129)) {
            try {
                key129 = StringTableE.getText6();

                if (result) {
                    result = !TextUtils.isEmpty(key129);
                }
            } catch (Exception ex) {
            }
        }
        // StringTableB3 returns to the 0, 3, 4, 1, 6, 2, 7, 8, 9, 5 order, starting with key130 on
        // getText0. Tables ending in 3 all use this order in the shown code.
        if (TextUtils.isEmpty(key130)) {
            try {
                key130 = StringTableB3.getText0();

                if (result) {
                    result = !TextUtils.isEmpty(key130);
                }
            } catch (Exception ex) {
            }
        }
        // key131 uses getText3.
        if (TextUtils.isEmpty(key131)) {
            try {
                key131 = StringTableB3.getText3();

                if (result) {
                    result = !TextUtils.isEmpty(key131);
                }
            } catch (Exception ex) {
            }
        }
        // key132 uses getText4.
        if (TextUtils.isEmpty(key132)) {
            try {
                key132 = StringTableB3.getText4();

                if (result) {
                    result = !TextUtils.isEmpty(key132);
                }
            } catch (Exception ex) {
            }
        }
        // key133 uses getText1. An empty reload turns result false only if no earlier key already
        // did.
        if (TextUtils.isEmpty(key133)) {
            try {
                key133 = StringTableB3.getText1();

                if (result) {
                    result = !TextUtils.isEmpty(key133);
                }
            } catch (Exception ex) {
            }
        }
        // key134 uses getText6.
        if (TextUtils.isEmpty(key134)) {
            try {
                key134 = StringTableB3.getText6();

                if (result) {
                    result = !TextUtils.isEmpty(key134);
                }
            } catch (Exception ex) {
            }
        }
        // key135 uses getText2.
        if (TextUtils.isEmpty(key135)) {
            try {
                key135 = StringTableB3.getText2();

                if (result) {
                    result = !TextUtils.isEmpty(key135);
                }
            } catch (Exception ex) {
            }
        }
        // key136 retries getText7. A throw leaves key136 as it was.
        if (TextUtils.isEmpty(key136)) {
            try {
                key136 = StringTableB3.getText7();

                if (result) {
                    result = !TextUtils.isEmpty(key136);
                }
            } catch (Exception ex) {
            }
        }
        // key137 retries getText8.
        if (TextUtils.isEmpty(key137)) {
            try {
                key137 = StringTableB3.getText8();

                if (result) {
                    result = !TextUtils.isEmpty(key137);
                }
            } catch (Exception ex) {
            }
        }
        // key138 retries getText9.
        if (TextUtils.isEmpty(key138)) {
            try {
                key138 = StringTableB3.getText9();

                if (result) {
                    result = !TextUtils.isEmpty(key138);
                }
            } catch (Exception ex) {
            }
        }
        // key139 closes StringTableB3 with getText5.
        if (TextUtils.isEmpty(key139)) {
            try {
                key139 = StringTableB3.getText5();

                if (result) {
                    result = !TextUtils.isEmpty(key139);
                }
            } catch (Exception ex) {
            }
        }
        // StringTableG3 starts at key140 with getText0. A key that reloads to text here stays
        // filled, so a later call of this method skips it.
        if (TextUtils.isEmpty(key140)) {
            try {
                key140 = StringTableG3.getText0();

                if (result) {
                    result = !TextUtils.isEmpty(key140);
                }
            } catch (Exception ex) {
            }
        }
        // key141 takes getText3.
        if (TextUtils.isEmpty(key141)) {
            try {
                key141 = StringTableG3.getText3();

                if (result) {
                    result = !TextUtils.isEmpty(key141);
                }
            } catch (Exception ex) {
            }
        }
        // key142 takes getText4.
        if (TextUtils.isEmpty(key142)) {
            try {
                key142 = StringTableG3.getText4();

                if (result) {
                    result = !TextUtils.isEmpty(key142);
                }
            } catch (Exception ex) {
            }
        }
        // key143 takes getText1.
        if (TextUtils.isEmpty(key143)) {
            try {
                key143 = StringTableG3.getText1();

                if (result) {
                    result = !TextUtils.isEmpty(key143);
                }
            } catch (Exception ex) {
            }
        }
        // key144 takes getText6. A caught exception leaves result unchanged.
        if (TextUtils.isEmpty(key144)) {
            try {
                key144 = StringTableG3.getText6();

                if (result) {
                    result = !TextUtils.isEmpty(key144);
                }
            } catch (Exception ex) {
            }
        }
        // key145 takes getText2.
        if (TextUtils.isEmpty(key145)) {
            try {
                key145 = StringTableG3.getText2();

                if (result) {
                    result = !TextUtils.isEmpty(key145);
                }
            } catch (Exception ex) {
            }
        }
        // key146 retries getText7.
        if (TextUtils.isEmpty(key146)) {
            try {
                key146 = StringTableG3.getText7();

                if (result) {
                    result = !TextUtils.isEmpty(key146);
                }
            } catch (Exception ex) {
            }
        }
        // key147 retries getText8.
        if (TextUtils.isEmpty(key147)) {
            try {
                key147 = StringTableG3.getText8();

                if (result) {
                    result = !TextUtils.isEmpty(key147);
                }
            } catch (Exception ex) {
            }
        }
        // key148 retries getText9, even if result is already false.
        if (TextUtils.isEmpty(key148)) {
            try {
                key148 = StringTableG3.getText9();

                if (result) {
                    result = !TextUtils.isEmpty(key148);
                }
            } catch (Exception ex) {
            }
        }
        // key149 closes StringTableG3 with getText5.
        if (TextUtils.isEmpty(key149)) {
            try {
                key149 = StringTableG3.getText5();

                if (result) {
                    result = !TextUtils.isEmpty(key149);
                }
            } catch (Exception ex) {
            }
        }
        // StringTableF3, the last table in the 0, 3, 4, 1, 6, 2, 7, 8, 9, 5 order, starts with
        // key150 on getText0.
        if (TextUtils.isEmpty(key150)) {
            try {
                key150 = StringTableF3.getText0();

                if (result) {
                    result = !TextUtils.isEmpty(key150);
                }
            } catch (Exception ex) {
            }
        }
        // key151 reloads via getText3.
        if (TextUtils.isEmpty(key151)) {
            try {
                key151 = StringTableF3.getText3();

                if (result) {
                    result = !TextUtils.isEmpty(key151);
                }
            } catch (Exception ex) {
            }
        }
        // key152 reloads via getText4.
        if (TextUtils.isEmpty(key152)) {
            try {
                key152 = StringTableF3.getText4();

                if (result) {
                    result = !TextUtils.isEmpty(key152);
                }
            } catch (Exception ex) {
            }
        }
        // key153 reloads via getText1 only when key153 is empty.
        if (TextUtils.isEmpty(key153)) {
            try {
                key153 = StringTableF3.getText1();

                if (result) {
                    result = !TextUtils.isEmpty(key153);
                }
            } catch (Exception ex) {
            }
        }
        // key154 reloads via getText6.
        if (TextUtils.isEmpty(key154)) {
            try {
                key154 = StringTableF3.getText6();

                if (result) {
                    result = !TextUtils.isEmpty(key154);
                }
            } catch (Exception ex) {
            }
        }
        // key155 reloads via getText2.
        if (TextUtils.isEmpty(key155)) {
            try {
                key155 = StringTableF3.getText2();

                if (result) {
                    result = !TextUtils.isEmpty(key155);
                }
            } catch (Exception ex) {
            }
        }
        // key156 retries getText7. A throw leaves key156 empty.
        if (TextUtils.isEmpty(key156)) {
            try {
                key156 = StringTableF3.getText7();

                if (result) {
                    result = !TextUtils.isEmpty(key156);
                }
            } catch (Exception ex) {
            }
        }
        // key157 retries getText8.
        if (TextUtils.isEmpty(key157)) {
            try {
                key157 = StringTableF3.getText8();

                if (result) {
                    result = !TextUtils.isEmpty(key157);
                }
            } catch (Exception ex) {
            }
        }
        // key158 retries getText9.
        if (TextUtils.isEmpty(key158)) {
            try {
                key158 = StringTableF3.getText9();

                if (result) {
                    result = !TextUtils.isEmpty(key158);
                }
            } catch (Exception ex) {
            }
        }
        // key159 closes StringTableF3 with getText5.
        if (TextUtils.isEmpty(key159)) {
            try {
                key159 = StringTableF3.getText5();

                if (result) {
                    result = !TextUtils.isEmpty(key159);
                }
            } catch (Exception ex) {
            }
        }
        // StringTableG2 starts with key160 on getString1, in the 1, 0, 5, 2, 4, 3, 7, 8, 9, 6
        // order. The rest of the method uses only this order, apart from the five-key
        // StringTableA2 group at the end.
        if (TextUtils.isEmpty(key160)) {
            try {
                key160 = StringTableG2.getString1();

                if (result) {
                    result = !TextUtils.isEmpty(key160);
                }
            } catch (Exception ex) {
            }
        }
        // key161 takes getString0.
        if (TextUtils.isEmpty(key161)) {
            try {
                key161 = StringTableG2.getString0();

                if (result) {
                    result = !TextUtils.isEmpty(key161);
                }
            } catch (Exception ex) {
            }
        }
        // key162 takes getString5.
        if (TextUtils.isEmpty(key162)) {
            try {
                key162 = StringTableG2.getString5();

                if (result) {
                    result = !TextUtils.isEmpty(key162);
                }
            } catch (Exception ex) {
            }
        }
        // key163 takes getString2. An empty reload flips result only while it is true.
        if (TextUtils.isEmpty(key163)) {
            try {
                key163 = StringTableG2.getString2();

                if (result) {
                    result = !TextUtils.isEmpty(key163);
                }
            } catch (Exception ex) {
            }
        }
        // key164 takes getString4.
        if (TextUtils.isEmpty(key164)) {
            try {
                key164 = StringTableG2.getString4();

                if (result) {
                    result = !TextUtils.isEmpty(key164);
                }
            } catch (Exception ex) {
            }
        }
        // key165 takes getString3.
        if (TextUtils.isEmpty(key165)) {
            try {
                key165 = StringTableG2.getString3();

                if (result) {
                    result = !TextUtils.isEmpty(key165);
                }
            } catch (Exception ex) {
            }
        }
        // key166 retries getString7.
        if (TextUtils.isEmpty(key166)) {
            try {
                key166 = StringTableG2.getString7();

                if (result) {
                    result = !TextUtils.isEmpty(key166);
                }
            } catch (Exception ex) {
            }
        }
        // key167 retries getString8. Exceptions are swallowed.
        if (TextUtils.isEmpty(key167)) {
            try {
                key167 = StringTableG2.getString8();

                if (result) {
                    result = !TextUtils.isEmpty(key167);
                }
            } catch (Exception ex) {
            }
        }
        // key168 retries getString9.
        if (TextUtils.isEmpty(key168)) {
            try {
                key168 = StringTableG2.getString9();

                if (result) {
                    result = !TextUtils.isEmpty(key168);
                }
            } catch (Exception ex) {
            }
        }
        // key169 closes StringTableG2 with getString6.
        if (TextUtils.isEmpty(key169)) {
            try {
                key169 = StringTableG2.getString6();

                if (result) {
                    result = !TextUtils.isEmpty(key169);
                }
            } catch (Exception ex) {
            }
        }
        // StringTableI starts at key170 with getString1. As in each group, a getter that returns
        // null leaves the key empty and counts the same as returning an empty string.
        if (TextUtils.isEmpty(key170)) {
            try {
                key170 = StringTableI.getString1();

                if (result) {
                    result = !TextUtils.isEmpty(key170);
                }
            } catch (Exception ex) {
            }
        }
        // key171 reloads with getString0.
        if (TextUtils.isEmpty(key171)) {
            try {
                key171 = StringTableI.getString0();

                if (result) {
                    result = !TextUtils.isEmpty(key171);
                }
            } catch (Exception ex) {
            }
        }
        // key172 reloads with getString5.
        if (TextUtils.isEmpty(key172)) {
            try {
                key172 = StringTableI.getString5();

                if (result) {
                    result = !TextUtils.isEmpty(key172);
                }
            } catch (Exception ex) {
            }
        }
        // key173 reloads with getString2.
        if (TextUtils.isEmpty(key173)) {
            try {
                key173 = StringTableI.getString2();

                if (result) {
                    result = !TextUtils.isEmpty(key173);
                }
            } catch (Exception ex) {
            }
        }
        // key174 reloads with getString4. A filled key174 is skipped.
        if (TextUtils.isEmpty(key174)) {
            try {
                key174 = StringTableI.getString4();

                if (result) {
                    result = !TextUtils.isEmpty(key174);
                }
            } catch (Exception ex) {
            }
        }
        // key175 reloads with getString3.
        if (TextUtils.isEmpty(key175)) {
            try {
                key175 = StringTableI.getString3();

                if (result) {
                    result = !TextUtils.isEmpty(key175);
                }
            } catch (Exception ex) {
            }
        }
        // key176 retries getString7. A throw keeps key176 unchanged.
        if (TextUtils.isEmpty(key176)) {
            try {
                key176 = StringTableI.getString7();

                if (result) {
                    result = !TextUtils.isEmpty(key176);
                }
            } catch (Exception ex) {
            }
        }
        // key177 retries getString8.
        if (TextUtils.isEmpty(key177)) {
            try {
                key177 = StringTableI.getString8();

                if (result) {
                    result = !TextUtils.isEmpty(key177);
                }
            } catch (Exception ex) {
            }
        }
        // key178 retries getString9.
        if (TextUtils.isEmpty(key178)) {
            try {
                key178 = StringTableI.getString9();

                if (result) {
                    result = !TextUtils.isEmpty(key178);
                }
            } catch (Exception ex) {
            }
        }
        // key179 closes StringTableI with getString6.
        if (TextUtils.isEmpty(key179)) {
            try {
                key179 = StringTableI.getString6();

                if (result) {
                    result = !TextUtils.isEmpty(key179);
                }
            } catch (Exception ex) {
            }
        }
        // StringTableH starts with key180 on getString1. Its block pattern matches StringTableI,
        // so any change to the shared pattern has to be repeated in every group.
        if (TextUtils.isEmpty(key180)) {
            try {
                key180 = StringTableH.getString1();

                if (result) {
                    result = !TextUtils.isEmpty(key180);
                }
            } catch (Exception ex) {
            }
        }
        // key181 uses getString0.
        if (TextUtils.isEmpty(key181)) {
            try {
                key181 = StringTableH.getString0();

                if (result) {
                    result = !TextUtils.isEmpty(key181);
                }
            } catch (Exception ex) {
            }
        }
        // key182 uses getString5.
        if (TextUtils.isEmpty(key182)) {
            try {
                key182 = StringTableH.getString5();

                if (result) {
                    result = !TextUtils.isEmpty(key182);
                }
            } catch (Exception ex) {
            }
        }
        // key183 uses getString2.
        if (TextUtils.isEmpty(key183)) {
            try {
                key183 = StringTableH.getString2();

                if (result) {
                    result = !TextUtils.isEmpty(key183);
                }
            } catch (Exception ex) {
            }
        }
        // key184 uses getString4. An exception leaves result as it was.
        if (TextUtils.isEmpty(key184)) {
            try {
                key184 = StringTableH.getString4();

                if (result) {
                    result = !TextUtils.isEmpty(key184);
                }
            } catch (Exception ex) {
            }
        }
        // key185 uses getString3.
        if (TextUtils.isEmpty(key185)) {
            try {
                key185 = StringTableH.getString3();

                if (result) {
                    result = !TextUtils.isEmpty(key185);
                }
            } catch (Exception ex) {
            }
        }
        // key186 retries getString7.
        if (TextUtils.isEmpty(key186)) {
            try {
                key186 = StringTableH.getString7();

                if (result) {
                    result = !TextUtils.isEmpty(key186);
                }
            } catch (Exception ex) {
            }
        }
        // key187 retries getString8 even once result is false.
        if (TextUtils.isEmpty(key187)) {
            try {
                key187 = StringTableH.getString8();

                if (result) {
                    result = !TextUtils.isEmpty(key187);
                }
            } catch (Exception ex) {
            }
        }
        // key188 retries getString9.
        if (TextUtils.isEmpty(key188)) {
            try {
                key188 = StringTableH.getString9();

                if (result) {
                    result = !TextUtils.isEmpty(key188);
                }
            } catch (Exception ex) {
            }
        }
        // key189 closes StringTableH with getString6.
        if (TextUtils.isEmpty(key189)) {
            try {
                key189 = StringTableH.getString6();

                if (result) {
                    result = !TextUtils.isEmpty(key189);
                }
            } catch (Exception ex) {
            }
        }
        // StringTableA starts at key190 with getText1, in the 1, 0, 5, 2, 4, 3, 7, 8, 9, 6 order.
        // The getter names switch back to getText here while the order stays the same.
        if (TextUtils.isEmpty(key190)) {
            try {
                key190 = StringTableA.getText1();

                if (result) {
                    result = !TextUtils.isEmpty(key190);
                }
            } catch (Exception ex) {
            }
        }
        // key191 takes getText0.
        if (TextUtils.isEmpty(key191)) {
            try {
                key191 = StringTableA.getText0();

                if (result) {
                    result = !TextUtils.isEmpty(key191);
                }
            } catch (Exception ex) {
            }
        }
        // key192 takes getText5.
        if (TextUtils.isEmpty(key192)) {
            try {
                key192 = StringTableA.getText5();

                if (result) {
                    result = !TextUtils.isEmpty(key192);
                }
            } catch (Exception ex) {
            }
        }
        // key193 takes getText2. An empty key193 after reload makes result false if nothing
        // earlier did.
        if (TextUtils.isEmpty(key193)) {
            try {
                key193 = StringTableA.getText2();

                if (result) {
                    result = !TextUtils.isEmpty(key193);
                }
            } catch (Exception ex) {
            }
        }
        // key194 takes getText4.
        if (TextUtils.isEmpty(key194)) {
            try {
                key194 = StringTableA.getText4();

                if (result) {
                    result = !TextUtils.isEmpty(key194);
                }
            } catch (Exception ex) {
            }
        }
        // key195 takes getText3.
        if (TextUtils.isEmpty(key195)) {
            try {
                key195 = StringTableA.getText3();

                if (result) {
                    result = !TextUtils.isEmpty(key195);
                }
            } catch (Exception ex) {
            }
        }
        // key196 retries getText7. A caught exception leaves key196 empty.
        if (TextUtils.isEmpty(key196)) {
            try {
                key196 = StringTableA.getText7();

                if (result) {
                    result = !TextUtils.isEmpty(key196);
                }
            } catch (Exception ex) {
            }
        }
        // key197 retries getText8.
        if (TextUtils.isEmpty(key197)) {
            try {
                key197 = StringTableA.getText8();

                if (result) {
                    result = !TextUtils.isEmpty(key197);
                }
            } catch (Exception ex) {
            }
        }
        // key198 retries getText9.
        if (TextUtils.isEmpty(key198)) {
            try {
                key198 = StringTableA.getText9();

                if (result) {
                    result = !TextUtils.isEmpty(key198);
                }
            } catch (Exception ex) {
            }
        }
        // key199 closes StringTableA with getText6.
        if (TextUtils.isEmpty(key199)) {
            try {
                key199 = StringTableA.getText6();

                if (result) {
                    result = !TextUtils.isEmpty(key199);
                }
            } catch (Exception ex) {
            }
        }
        // StringTableC starts with key200 on getText1. A successful reload here is visible to all
        // later readers of key200, since the field is shared static state.
        if (TextUtils.isEmpty(key200)) {
            try {
                key200 = StringTableC.getText1();

                if (result) {
                    result = !TextUtils.isEmpty(key200);
                }
            } catch (Exception ex) {
            }
        }
        // key201 reloads from getText0.
        if (TextUtils.isEmpty(key201)) {
            try {
                key201 = StringTableC.getText0();

                if (result) {
                    result = !TextUtils.isEmpty(key201);
                }
            } catch (Exception ex) {
            }
        }
        // key202 reloads from getText5.
        if (TextUtils.isEmpty(key202)) {
            try {
                key202 = StringTableC.getText5();

                if (result) {
                    result = !TextUtils.isEmpty(key202);
                }
            } catch (Exception ex) {
            }
        }
        // key203 reloads from getText2.
        if (TextUtils.isEmpty(key203)) {
            try {
                key203 = StringTableC.getText2();

                if (result) {
                    result = !TextUtils.isEmpty(key203);
                }
            } catch (Exception ex) {
            }
        }
        // key204 reloads from getText4. Skipped when key204 already has text.
        if (TextUtils.isEmpty(key204)) {
            try {
                key204 = StringTableC.getText4();

                if (result) {
                    result = !TextUtils.isEmpty(key204);
                }
            } catch (Exception ex) {
            }
        }
        // key205 reloads from getText3.
        if (TextUtils.isEmpty(key205)) {
            try {
                key205 = StringTableC.getText3();

                if (result) {
                    result = !TextUtils.isEmpty(key205);
                }
            } catch (Exception ex) {
            }
        }
        // key206 retries getText7.
        if (TextUtils.isEmpty(key206)) {
            try {
                key206 = StringTableC.getText7();

                if (result) {
                    result = !TextUtils.isEmpty(key206);
                }
            } catch (Exception ex) {
            }
        }
        // key207 retries getText8. A throw does not change result.
        if (TextUtils.isEmpty(key207)) {
            try {
                key207 = StringTableC.getText8();

                if (result) {
                    result = !TextUtils.isEmpty(key207);
                }
            } catch (Exception ex) {
            }
        }
        // key208 retries getText9.
        if (TextUtils.isEmpty(key208)) {
            try {
                key208 = StringTableC.getText9();

                if (result) {
                    result = !TextUtils.isEmpty(key208);
                }
            } catch (Exception ex) {
            }
        }
        // key209 closes StringTableC with getText6.
        if (TextUtils.isEmpty(key209)) {
            try {
                key209 = StringTableC.getText6();

                if (result) {
                    result = !TextUtils.isEmpty(key209);
                }
            } catch (Exception ex) {
            }
        }
        // StringTableC2 starts at key210 with getString1. Its blocks follow the same check, reload
        // and latch steps as every group before it.
        if (TextUtils.isEmpty(key210)) {
            try {
                key210 = StringTableC2.getString1();

                if (result) {
                    result = !TextUtils.isEmpty(key210);
                }
            } catch (Exception ex) {
            }
        }
        // key211 uses getString0.
        if (TextUtils.isEmpty(key211)) {
            try {
                key211 = StringTableC2.getString0();

                if (result) {
                    result = !TextUtils.isEmpty(key211);
                }
            } catch (Exception ex) {
            }
        }
        // key212 uses getString5.
        if (TextUtils.isEmpty(key212)) {
            try {
                key212 = StringTableC2.getString5();

                if (result) {
                    result = !TextUtils.isEmpty(key212);
                }
            } catch (Exception ex) {
            }
        }
        // key213 uses getString2.
        if (TextUtils.isEmpty(key213)) {
            try {
                key213 = StringTableC2.getString2();

                if (result) {
                    result = !TextUtils.isEmpty(key213);
                }
            } catch (Exception ex) {
            }
        }
        // key214 uses getString4. An empty reload counts only while result is true.
        if (TextUtils.isEmpty(key214)) {
            try {
                key214 = StringTableC2.getString4();

                if (result) {
                    result = !TextUtils.isEmpty(key214);
                }
            } catch (Exception ex) {
            }
        }
        // key215 uses getString3.
        if (TextUtils.isEmpty(key215)) {
            try {
                key215 = StringTableC2.getString3();

                if (result) {
                    result = !TextUtils.isEmpty(key215);
                }
            } catch (Exception ex) {
            }
        }
        // key216 retries getString7.
        if (TextUtils.isEmpty(key216)) {
            try {
                key216 = StringTableC2.getString7();

                if (result) {
                    result = !TextUtils.isEmpty(key216);
                }
            } catch (Exception ex) {
            }
        }
        // key217 retries getString8. Exceptions are caught and ignored.
        if (TextUtils.isEmpty(key217)) {
            try {
                key217 = StringTableC2.getString8();

                if (result) {
                    result = !TextUtils.isEmpty(key217);
                }
            } catch (Exception ex) {
            }
        }
        // key218 retries getString9.
        if (TextUtils.isEmpty(key218)) {
            try {
                key218 = StringTableC2.getString9();

                if (result) {
                    result = !TextUtils.isEmpty(key218);
                }
            } catch (Exception ex) {
            }
        }
        // key219 closes StringTableC2 with getString6.
        if (TextUtils.isEmpty(key219)) {
            try {
                key219 = StringTableC2.getString6();

                if (result) {
                    result = !TextUtils.isEmpty(key219);
                }
            } catch (Exception ex) {
            }
        }
        // StringTableE2 starts with key220 on getString1. If every key before this one was filled
        // on entry, this group is the first place a getter call can happen.
        if (TextUtils.isEmpty(key220)) {
            try {
                key220 = StringTableE2.getString1();

                if (result) {
                    result = !TextUtils.isEmpty(key220);
                }
            } catch (Exception ex) {
            }
        }
        // key221 takes getString0.
        if (TextUtils.isEmpty(key221)) {
            try {
                key221 = StringTableE2.getString0();

                if (result) {
                    result = !TextUtils.isEmpty(key221);
                }
            } catch (Exception ex) {
            }
        }
        // key222 takes getString5.
        if (TextUtils.isEmpty(key222)) {
            try {
                key222 = StringTableE2.getString5();

                if (result) {
                    result = !TextUtils.isEmpty(key222);
                }
            } catch (Exception ex) {
            }
        }
        // key223 takes getString2.
        if (TextUtils.isEmpty(key223)) {
            try {
                key223 = StringTableE2.getString2();

                if (result) {
                    result = !TextUtils.isEmpty(key223);
                }
            } catch (Exception ex) {
            }
        }
        // key224 takes getString4. A non-empty key224 is not touched.
        if (TextUtils.isEmpty(key224)) {
            try {
                key224 = StringTableE2.getString4();

                if (result) {
                    result = !TextUtils.isEmpty(key224);
                }
            } catch (Exception ex) {
            }
        }
        // key225 takes getString3.
        if (TextUtils.isEmpty(key225)) {
            try {
                key225 = StringTableE2.getString3();

                if (result) {
                    result = !TextUtils.isEmpty(key225);
                }
            } catch (Exception ex) {
            }
        }
        // key226 retries getString7.
        if (TextUtils.isEmpty(key226)) {
            try {
                key226 = StringTableE2.getString7();

                if (result) {
                    result = !TextUtils.isEmpty(key226);
                }
            } catch (Exception ex) {
            }
        }
        // key227 retries getString8. A throw leaves key227 empty.
        if (TextUtils.isEmpty(key227)) {
            try {
                key227 = StringTableE2.getString8();

                if (result) {
                    result = !TextUtils.isEmpty(key227);
                }
            } catch (Exception ex) {
            }
        }
        // key228 retries getString9.
        if (TextUtils.isEmpty(key228)) {
            try {
                key228 = StringTableE2.getString9();

                if (result) {
                    result = !TextUtils.isEmpty(key228);
                }
            } catch (Exception ex) {
            }
        }
        // key229 closes StringTableE2 with getString6.
        if (TextUtils.isEmpty(key229)) {
            try {
                key229 = StringTableE2.getString6();

                if (result) {
                    result = !TextUtils.isEmpty(key229);
                }
            } catch (Exception ex) {
            }
        }
        // StringTableD2 starts at key230 with getString1, in the 1, 0, 5, 2, 4, 3, 7, 8, 9, 6
        // order, just like StringTableE2 above it.
        if (TextUtils.isEmpty(key230)) {
            try {
                key230 = StringTableD2.getString1();

                if (result) {
                    result = !TextUtils.isEmpty(key230);
                }
            } catch (Exception ex) {
            }
        }
        // key231 reloads with getString0.
        if (TextUtils.isEmpty(key231)) {
            try {
                key231 = StringTableD2.getString0();

                if (result) {
                    result = !TextUtils.isEmpty(key231);
                }
            } catch (Exception ex) {
            }
        }
        // key232 reloads with getString5.
        if (TextUtils.isEmpty(key232)) {
            try {
                key232 = StringTableD2.getString5();

                if (result) {
                    result = !TextUtils.isEmpty(key232);
                }
            } catch (Exception ex) {
            }
        }
        // key233 reloads with getString2.
        if (TextUtils.isEmpty(key233)) {
            try {
                key233 = StringTableD2.getString2();

                if (result) {
                    result = !TextUtils.isEmpty(key233);
                }
            } catch (Exception ex) {
            }
        }
        // key234 reloads with getString4. result stays false once any earlier key has made it
        // false.
        if (TextUtils.isEmpty(key234)) {
            try {
                key234 = StringTableD2.getString4();

                if (result) {
                    result = !TextUtils.isEmpty(key234);
                }
            } catch (Exception ex) {
            }
        }
        // key235 reloads with getString3.
        if (TextUtils.isEmpty(key235)) {
            try {
                key235 = StringTableD2.getString3();

                if (result) {
                    result = !TextUtils.isEmpty(key235);
                }
            } catch (Exception ex) {
            }
        }
        // key236 retries getString7.
        if (TextUtils.isEmpty(key236)) {
            try {
                key236 = StringTableD2.getString7();

                if (result) {
                    result = !TextUtils.isEmpty(key236);
                }
            } catch (Exception ex) {
            }
        }
        // key237 retries getString8.
        if (TextUtils.isEmpty(key237)) {
            try {
                key237 = StringTableD2.getString8();

                if (result) {
                    result = !TextUtils.isEmpty(key237);
                }
            } catch (Exception ex) {
            }
        }
        // key238 retries getString9. A caught exception leaves key238 as it was.
        if (TextUtils.isEmpty(key238)) {
            try {
                key238 = StringTableD2.getString9();

                if (result) {
                    result = !TextUtils.isEmpty(key238);
                }
            } catch (Exception ex) {
            }
        }
        // key239 closes StringTableD2 with getString6.
        if (TextUtils.isEmpty(key239)) {
            try {
                key239 = StringTableD2.getString6();

                if (result) {
                    result = !TextUtils.isEmpty(key239);
                }
            } catch (Exception ex) {
            }
        }
        // StringTableF starts with key240 on getText1. It is the last full group of ten; the next
        // table supplies only five keys.
        if (TextUtils.isEmpty(key240)) {
            try {
                key240 = StringTableF.getText1();

                if (result) {
                    result = !TextUtils.isEmpty(key240);
                }
            } catch (Exception ex) {
            }
        }
        // key241 uses getText0.
        if (TextUtils.isEmpty(key241)) {
            try {
                key241 = StringTableF.getText0();

                if (result) {
                    result = !TextUtils.isEmpty(key241);
                }
            } catch (Exception ex) {
            }
        }
        // key242 uses getText5.
        if (TextUtils.isEmpty(key242)) {
            try {
                key242 = StringTableF.getText5();

                if (result) {
                    result = !TextUtils.isEmpty(key242);
                }
            } catch (Exception ex) {
            }
        }
        // key243 uses getText2.
        if (TextUtils.isEmpty(key243)) {
            try {
                key243 = StringTableF.getText2();

                if (result) {
                    result = !TextUtils.isEmpty(key243);
                }
            } catch (Exception ex) {
            }
        }
        // key244 uses getText4. An exception leaves result unchanged.
        if (TextUtils.isEmpty(key244)) {
            try {
                key244 = StringTableF.getText4();

                if (result) {
                    result = !TextUtils.isEmpty(key244);
                }
            } catch (Exception ex) {
            }
        }
        // key245 uses getText3.
        if (TextUtils.isEmpty(key245)) {
            try {
                key245 = StringTableF.getText3();

                if (result) {
                    result = !TextUtils.isEmpty(key245);
                }
            } catch (Exception ex) {
            }
        }
        // key246 retries getText7.
        if (TextUtils.isEmpty(key246)) {
            try {
                key246 = StringTableF.getText7();

                if (result) {
                    result = !TextUtils.isEmpty(key246);
                }
            } catch (Exception ex) {
            }
        }
        // key247 retries getText8.
        if (TextUtils.isEmpty(key247)) {
            try {
                key247 = StringTableF.getText8();

                if (result) {
                    result = !TextUtils.isEmpty(key247);
                }
            } catch (Exception ex) {
            }
        }
        // key248 retries getText9. Still called when result is already false.
        if (TextUtils.isEmpty(key248)) {
            try {
                key248 = StringTableF.getText9();

                if (result) {
                    result = !TextUtils.isEmpty(key248);
                }
            } catch (Exception ex) {
            }
        }
        // key249 closes StringTableF with getText6.
        if (TextUtils.isEmpty(key249)) {
            try {
                key249 = StringTableF.getText6();

                if (result) {
                    result = !TextUtils.isEmpty(key249);
                }
            } catch (Exception ex) {
            }
        }
        // StringTableA2 supplies only key250 to key254, with suffixes 1, 0, 4, 2, 3, so no getter
        // above 4 is called for this table. key250 starts it on getString1.
        if (TextUtils.isEmpty(key250)) {
            try {
                key250 = StringTableA2.getString1();

                if (result) {
                    result = !TextUtils.isEmpty(key250);
                }
            } catch (Exception ex) {
            }
        }
        // key251 reloads with getString0.
        if (TextUtils.isEmpty(key251)) {
            try {
                key251 = StringTableA2.getString0();

                if (result) {
                    result = !TextUtils.isEmpty(key251);
                }
            } catch (Exception ex) {
            }
        }
        // key252 reloads with getString4, the highest suffix this group uses.
        if (TextUtils.isEmpty(key252)) {
            try {
                key252 = StringTableA2.getString4();

                if (result) {
                    result = !TextUtils.isEmpty(key252);
                }
            } catch (Exception ex) {
            }
        }
        // key253 reloads with getString2.
        if (TextUtils.isEmpty(key253)) {
            try {
                key253 = StringTableA2.getString2();

                if (result) {
                    result = !TextUtils.isEmpty(key253);
                }
            } catch (Exception ex) {
            }
        }
        // key254 is the last retry, using getString3. A throw here still reaches the return below
        // with result as it was.
        if (TextUtils.isEmpty(key254)) {
            try {
                key254 = StringTableA2.getString3();

                if (result) {
                    result = !TextUtils.isEmpty(key254);
                }
            } catch (Exception ex) {
            }
        }
        // Returns false if at least one retried key came back null or empty. Keys that were never
        // empty, and keys whose getter threw, leave the result true. Example: only key200 is empty
        // on entry and StringTableC.getText1 returns text, so the method returns true and key200
        // now holds that text for all readers.
        return result;
    }

}
