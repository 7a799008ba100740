/*
 * Declares the BigQuery connection property keys, with their defaults, allowed values and numeric
 * limits, as public constants. It also registers each key with the base definitions in one shared
 * singleton. The private constructor runs once, when INSTANCE is built. Each
 * getDefinitions().define call pairs a key with its default and, depending on the overload, either
 * a value list, a min/max range or a handler object. getAuthenticationMethods supplies the two
 * login methods, OAuth and service account. Their names match the values allowed for the
 * "authenticationmethod" property.
 */
package com.ellefen.jdbc.googlebigquery.adapter;

public class BigQueryProperties extends com.ellefen.googlebigqueryphoenix.api.props.DriverProperties {


  public final static String ACCESS_TOKEN = "accesstoken";
  public static final String ALLOW_LARGE_RESULTS = "allowLargeResults";
  public static final boolean ALLOW_LARGE_RESULTS_DEFAULT = false;
  public final static String SERVICE_ACCOUNT = "ServiceAccount";
  public final static String CLIENT_ID = "clientid";
  public final static String CLIENT_SECRET = "clientsecret";
  public final static String DATASET = "dataset";
  public final static String SYNTAX = "syntax";
  public final static String SYNTAX_STANDARD = "standard";
  public final static String SYNTAX_LEGACY = "legacy";
  /**
   * SYNTAX_STANDARD_INDEX and SYNTAX_LEGACY_INDEX are positions in this array, so reordering or
   * inserting values means updating those indexes too.
   */
  public final static String[] SYNTAX_VALUES = new String[] {SYNTAX_STANDARD, SYNTAX_LEGACY};
  public final static int SYNTAX_STANDARD_INDEX = 0;
  public final static int SYNTAX_LEGACY_INDEX = 1;
  public final static String SYNTAX_DEFAULT = SYNTAX_STANDARD;
  public final static String JOB_TIMEOUT = "jobtimeout";
  public final static long JOB_TIMEOUT_MIN = 0;
  public final static long JOB_TIMEOUT_DEFAULT = JOB_TIMEOUT_MIN;
  /**
   * The L suffix makes the multiply by 1000 run in long: 31*24*3600 = 2,678,400 fits in an int,
   * but 2,678,400,000 does not. The result is 2,678,399,999 milliseconds.
   */
  public final static long JOB_TIMEOUT_MAX = 31 * 24 * 3600 * 1000L - 1;// 31 days - 1 ms
  public final static String KMS_KEY_NAME = "kmskeyname";
  public final static String LEGACY_DATASET = "legacyDataset";
  public final static String LEGACY_DATASET_DEFAULT = "_queries_";
  public final static String LEGACY_TABLE = "legacyTable";
  public final static String LEGACY_TABLE_DEFAULT  = "_sql_*";
  public final static String LOCATION = "location";
  public final static String MAXIMUM_BILLING_TIER="maximumBillingTier";
  public final static int MAXIMUM_BILLING_TIER_DEFAULT=0;
  public final static String MAXIMUM_BYTES_BILLED="maximumBytesBilled";
  public final static long MAXIMUM_BYTES_BILLED_DEFAULT=0;
  public final static String OAUTH_CODE = "oauthcode";
  public final static String SCOPE = "scope";
  public final static String PROJECT = "project";
  public final static String REFRESH_SCHEMA = "refreshschema";
  public final static boolean REFRESH_SCHEMA_DEFAULT = false;
  public final static String REFRESH_SCHEMA_FOR_DDL  = "refreshSchemaForDDL";
  public final static boolean REFRESH_SCHEMA_FOR_DDL_DEFAULT = true;
  public final static String REFRESH_TOKEN = "refreshtoken";
  public final static String SCHEMA_VIEW = "schemaview";
  public final static String SCHEMA_VIEW_BOTH = "both";
  public final static String SCHEMA_VIEW_NATIVE = "native";
  public final static String SCHEMA_VIEW_NORMALIZED = "normalized";
  /**
   * SCHEMA_VIEW_BOTH_INDEX, SCHEMA_VIEW_NATIVE_INDEX and SCHEMA_VIEW_NORMALIZED_INDEX are
   * positions 0, 1 and 2 in this array and must follow any reordering.
   */
  public final static String[] SCHEMA_VIEW_VALUES = new String[] {SCHEMA_VIEW_BOTH,SCHEMA_VIEW_NATIVE,SCHEMA_VIEW_NORMALIZED};
  public final static int SCHEMA_VIEW_BOTH_INDEX = 0;
  public final static int SCHEMA_VIEW_NATIVE_INDEX = 1;
  public final static int SCHEMA_VIEW_NORMALIZED_INDEX = 2;
  public final static String SCHEMA_VIEW_DEFAULT = SCHEMA_VIEW_NATIVE;
  public final static String SERVICE_ACCOUNT_EMAIL = "serviceAccountEmail";
  public final static String SERVICE_ACCOUNT_PRIVATE_KEY = "serviceAccountPrivateKey";
  public final static String USE_QUERY_CACHE = "useQueryCache";
  public final static boolean USE_QUERY_CACHE_DEFAULT = true;
  public final static String JSON_FORMAT = "jsonFormat";
  public final static String JSON_FORMAT_RAW = "raw";
  public final static String JSON_FORMAT_PRETTY = "pretty";
  public final static String JSON_FORMAT_KEYVALUE = "keyvalue";
  public final static String JSON_FORMAT_UNSAFE = "unsafe";
  /**
   * The four *_INDEX constants below are positions in this array, raw at 0 through unsafe at 3,
   * and must stay in step with it.
   */
  public final static String[] JSON_FORMAT_VALUES = new String[] {JSON_FORMAT_RAW,JSON_FORMAT_PRETTY, JSON_FORMAT_KEYVALUE,JSON_FORMAT_UNSAFE};
  public final static int JSON_FORMAT_RAW_INDEX = 0;
  public final static int JSON_FORMAT_PRETTY_INDEX = 1;
  public final static int JSON_FORMAT_KEYVALUE_INDEX = 2;
  public final static int JSON_FORMAT_UNSAFE_INDEX = 3;
  public final static String JSON_FORMAT_DEFAULT = JSON_FORMAT_RAW;
  public final static String WS_FETCH_SIZE = "wsfetchsize";
  public final static int WS_FETCH_SIZE_DEFAULT = 1000000;
  public final static int WS_FETCH_SIZE_MIN = 1;
  public final static int WS_FETCH_SIZE_MAX = Integer.MAX_VALUE;
  /**
   * Declared after every constant array because static initializers run in text order. Moving it
   * above SYNTAX_VALUES, SCHEMA_VIEW_VALUES or JSON_FORMAT_VALUES would hand those arrays to
   * define() while they are still null.
   */
  public static final BigQueryProperties INSTANCE = new BigQueryProperties();

  /**
   * Private, so INSTANCE is the only instance and the definitions are registered exactly once.
   */
  private BigQueryProperties() {

    super("com.ellefen.jdbc.googlebigquery.GoogleBigQueryLocal");

    // Web service properties
    getDefinitions().define(OAUTH_CODE, false, null);
    getDefinitions().define(REFRESH_TOKEN, true, null);
    getDefinitions().define(SCOPE,false,false,false,null,null);
    getDefinitions().define(ACCESS_TOKEN,false,null);
    getDefinitions().define(CLIENT_SECRET,true,null);
    getDefinitions().define(CLIENT_ID,true,null);
    getDefinitions().define(REFRESH_SCHEMA,false,false,false,REFRESH_SCHEMA_DEFAULT,null);
    // The fetch size is bounded to 1..Integer.MAX_VALUE, with a default of 1,000,000.
    getDefinitions().define(WS_FETCH_SIZE, false,false,false,WS_FETCH_SIZE_DEFAULT,WS_FETCH_SIZE_MIN,WS_FETCH_SIZE_MAX,null);
    
    getDefinitions().define(SYNTAX,false,false,false,SYNTAX_DEFAULT, SYNTAX_VALUES,null);
    // The job timeout range is 0..JOB_TIMEOUT_MAX milliseconds, and its default equals the
    // minimum, 0.
    getDefinitions().define(JOB_TIMEOUT,false,false,false,JOB_TIMEOUT_DEFAULT,JOB_TIMEOUT_MIN,JOB_TIMEOUT_MAX,null);
    
    // Project and dataset have no default but get handler objects, which take part in processing
    // these keys' values.
    getDefinitions().define(PROJECT,false,false,false, null, new com.ellefen.googlebigqueryphoenix.api.props.ProjectPropertyHandler());
    getDefinitions().define(DATASET,false,false,false,null, new DatasetPropertyHandler());
    getDefinitions().define(ALLOW_LARGE_RESULTS,false,false,false,ALLOW_LARGE_RESULTS_DEFAULT,null);
    getDefinitions().define(LEGACY_DATASET, false,false,false,LEGACY_DATASET_DEFAULT,null);
    getDefinitions().define(LEGACY_TABLE, false,false,false,LEGACY_TABLE_DEFAULT,null);
    getDefinitions().define(MAXIMUM_BILLING_TIER,false,false,false,MAXIMUM_BILLING_TIER_DEFAULT,null);
    getDefinitions().define(MAXIMUM_BYTES_BILLED,false,false,false,MAXIMUM_BYTES_BILLED_DEFAULT,null);
    // The key is the literal "jsonFormat|jsfy", not the JSON_FORMAT constant, so renaming
    // JSON_FORMAT does not change this registration.
    getDefinitions().define("jsonFormat|jsfy",false,false,false,JSON_FORMAT_DEFAULT,JSON_FORMAT_VALUES,null);
    getDefinitions().define(LOCATION,false,false,false, null, null);
    getDefinitions().define(USE_QUERY_CACHE,false,false,false,USE_QUERY_CACHE_DEFAULT,null);
    getDefinitions().define(SCHEMA_VIEW,false,false,false,SCHEMA_VIEW_DEFAULT, SCHEMA_VIEW_VALUES,null);
    getDefinitions().define(REFRESH_SCHEMA_FOR_DDL,false,false,false,REFRESH_SCHEMA_FOR_DDL_DEFAULT,null);
    getDefinitions().define(KMS_KEY_NAME,false,false,false, null, null);
    
    // Service account authentication
    getDefinitions().define(SERVICE_ACCOUNT_EMAIL,false,false,false, null,null);
    // Only the private key gets a handler; the service account email is registered as a plain
    // value with no default.
    getDefinitions().define(SERVICE_ACCOUNT_PRIVATE_KEY,false,false,false, null, new KeyFilePropertyHandler());
    
    getDefinitions().define("_userhash", true, false, false, "", new com.ellefen.googlebigqueryphoenix.api.props.DriverProperties.UserHashHandler());

    // The allowed values "oauth" and "serviceaccount" are the names given to the two method
    // objects in getAuthenticationMethods, so the two lists must be changed together.
    getDefinitions().define("authenticationmethod", true, false, false, "oauth", new String[]{"oauth", "serviceaccount"}, null);

    
  }

  @Override
  public com.ellefen.googlebigqueryphoenix.api.auth.AuthenticationMethod[] getAuthenticationMethods() {
    // A new array is built on each call. The OAuth entry requests the BigQuery scope and sends
    // access_type and approval_prompt as extra authorization parameters. The service account entry
    // uses the same scope with its own token endpoint.
    return new com.ellefen.googlebigqueryphoenix.api.auth.AuthenticationMethod[]{
        new com.ellefen.googlebigqueryphoenix.api.auth.OAuthMethod(
            "oauth",
            null, null, false, false,
            "https://accounts.google.com/o/oauth2/auth",
            "https://accounts.google.com/o/oauth2/token",
            null, null, null, null,
            new String[] {"https://www.googleapis.com/auth/bigquery"},
            new com.ellefen.googlebigqueryphoenix.api.auth.AuthParameter[] {
              new com.ellefen.googlebigqueryphoenix.api.auth.AuthParameter("access_type","'offline'",true),
              new com.ellefen.googlebigqueryphoenix.api.auth.AuthParameter("approval_prompt","'force'",true)
            },
            null
        ),
        new ServiceAccountAuth("serviceaccount",null,null,false,false,null,"https://www.googleapis.com/oauth2/v4/token",null,null,null,null,new String[] {"https://www.googleapis.com/auth/bigquery"},null, null)
    };
  }
}
