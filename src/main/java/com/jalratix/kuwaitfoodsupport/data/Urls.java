/*
 * Lists backend REST endpoints as absolute URLs, each made by appending a path to CONTEXT_URL,
 * inherited from ProductionUrls, so changing that base moves every endpoint at once. Each field is
 * a compile-time constant that Java inlines into the calling classes, so those classes must be
 * recompiled after the base changes. Several constants resolve to the same address, and constant
 * names do not always match their path segments, so search by path when tracing a request.
 */
package com.jalratix.kuwaitfoodsupport.data;

/**
 * Extends ProductionUrls only to reach CONTEXT_URL without qualification; it adds no methods.
 */
public class Urls extends ProductionUrls{

    public static final String LOGIN_URL =                      CONTEXT_URL+ "User/login";

    public static final String SAVE_USER_URL =                  CONTEXT_URL+ "AppUser/create";

    public static final String CREATE_URL =                     CONTEXT_URL+ "Customer/create";

    public static final String GET_DETAILS_INFO_URL =           CONTEXT_URL+ "Customer/detail";

    /**
     * REPORT_DASHBOARD_URL, GET_DASHBOARD_INFO_URL and DASH_REPORT_URL all resolve to
     * Dashboard/details, so editing one of them leaves the other two unchanged.
     */
    public static final String REPORT_DASHBOARD_URL =           CONTEXT_URL+ "Dashboard/details";

    public static final String MASTER_LIST_URL =                CONTEXT_URL+ "Controller/dropdownvalues";

    public static final String SYNC_LABELS_URL =                CONTEXT_URL+ "FormLabels";

    public static final String MOBILE_NUMBER_CHECK_URL =        CONTEXT_URL+ "User/checkmobile";

    /**
     * Paths are sent exactly as written, including the lower-case user segment here against User
     * elsewhere; any case handling is up to the server.
     */
    public static final String OTP_REQUEST_URL =                CONTEXT_URL+ "user/sendotp";

    public static final String SET_PASSWORD_URL =               CONTEXT_URL+ "User/setpassword";

    public static final String OTP_RESEND_REQUEST_URL =         CONTEXT_URL+ "user/resendotp";

    public static final String GET_DASHBOARD_INFO_URL =         CONTEXT_URL+ "Dashboard/details";

    public static final String ADD_COMMITTEE_URL =              CONTEXT_URL+ "Committee/add";

    /**
     * The path segment is spelled Manthoob while the constant names say MANDOOB; the same holds
     * for MANDOOB_LISTING_URL and REMOVE_MANDOOB_URL.
     */
    public static final String ADD_MANDOOB_URL =                CONTEXT_URL+ "Manthoob/add";

    public static final String ADD_CONTROLLER_URL =             CONTEXT_URL+ "Controller/add";

    public static final String ADD_REFERENCE_URL =              CONTEXT_URL+ "Controller/addreference";

    public static final String ADD_SUB_REFERENCE_URL =          CONTEXT_URL+ "Reference/addsubreference";

    public static final String REASSIGN_SUB_REFERENCE_URL =     CONTEXT_URL+ "Reference/reassignvoterforsubreference";

    public static final String ASSIGN_SUB_REFERENCE_URL =       CONTEXT_URL+ "Reference/assignvoterforsubreference";

    public static final String UPDATE_SUB_REFERENCE_URL =       CONTEXT_URL+ "Reference/updatesubreference";

    public static final String UPDATE_SUB_REF_PROFILE_URL =     CONTEXT_URL+ "Reference/updatesubreferenceprofiledetails";

    public static final String DELETE_SUB_REFERENCE_URL =       CONTEXT_URL+ "Reference/removesubreference";

    public static final String DELETE_COMPANY_DOC_URL =         CONTEXT_URL+ "Controller/deletecompanydocument";

    public static final String DELETE_COMPANY_URL =             CONTEXT_URL+ "Controller/deletecompany";

    public static final String DASH_REPORT_URL =                CONTEXT_URL+ "Dashboard/details";

    public static final String UPDATE_PROFILE_URL =             CONTEXT_URL+ "Reference/updateprofiledetails";

    public static final String LIST_SUB_REFERENCE_URL =         CONTEXT_URL+ "Reference/getallsubreferences";

    public static final String UPLOAD_COMPANY_DOC_URL =         CONTEXT_URL+ "Controller/updatecompanydocuments";

    public static final String REMOVE_MANDOOB_URL =             CONTEXT_URL+ "Manthoob/remove";

    public static final String REMOVE_VOTER_URL =               CONTEXT_URL+ "Voter/remove";

    public static final String REMOVE_CONTROLLER_URL =          CONTEXT_URL+ "Controller/remove";

    public static final String REMOVE_COMMITTEE_URL =           CONTEXT_URL+ "Committee/remove";

    public static final String CONTROLLER_LISTING_URL =         CONTEXT_URL+ "Controller/getsubadminall";

    public static final String COMMITTEE_LISTING_URL =          CONTEXT_URL+ "Committee/getsubadminall";

    public static final String MANDOOB_LISTING_URL =            CONTEXT_URL+ "Manthoob/getsubadminall";

    public static final String COMMITTEE_ALL_URL =              CONTEXT_URL+ "Committee/getadminall";

    /**
     * REFERENCE_ALL_URL points at the Committee controller, not Reference, so its path lives under
     * Committee/.
     */
    public static final String REFERENCE_ALL_URL =              CONTEXT_URL+ "Committee/getadminallreferences";

    public static final String ADD_COMPANY_URL =                CONTEXT_URL+ "Controller/createcompany";

    public static final String GET_COMPANY_LIST_URL =           CONTEXT_URL+ "Controller/getcompanies";

    public static final String GET_COMPANY_BY_REFERENCE_LIST_URL =  CONTEXT_URL+ "Controller/getvoterscompanies";

    /**
     * GET_PROFILE_DETAILS and GET_SUB_REF_PROFILE_DETAILS lack the _URL suffix but are full URLs
     * like the rest.
     */
    public static final String GET_PROFILE_DETAILS =            CONTEXT_URL+ "Reference/profiledetails";

    public static final String UPDATE_COMPANY_URL =             CONTEXT_URL+ "Controller/updatecompany";

    public static final String VALIDATE_VOTER_URL =             CONTEXT_URL+ "Voter/validatevoter";

    public static final String SAVE_VOTER_URL =                 CONTEXT_URL+ "Voter/add";

    public static final String SAVE_VOTER_URL_FAKE =            CONTEXT_URL+ "Voter/addfake";

    public static final String GET_COMPANY_DOC_URL =            CONTEXT_URL+ "Controller/getcompanydocuments";

    public static final String UPDATE_VOTE_ACTION_URL =         CONTEXT_URL+ "Controller/voteowner";

    public static final String GET_COMPANY_OWNERS_LIST_URL =    CONTEXT_URL+ "Controller/getcompanyowners";

    public static final String SAVE_REJECT_VOTER_RECEIPT_URL =  CONTEXT_URL+ "Voter/rejectreceipt";

    public static final String SAVE_VOTER_RECEIPT_URL =         CONTEXT_URL+ "Voter/setreceipt";

    public static final String SAVE_VOTER_AMOUNT_URL =          CONTEXT_URL+ "Voter/setamount";

    public static final String GET_VOTERS_LIST_URL =            CONTEXT_URL+ "Controller/getvoters";

    /**
     * GET_VOTERS_LIST_URL uses Controller/getvoters while GET_VOTER_LIST_URL uses Voter/getall;
     * the names differ by one letter, so check which path a caller needs.
     */
    public static final String GET_VOTER_LIST_URL =             CONTEXT_URL+ "Voter/getall";

    public static final String GET_SUB_REF_PROFILE_DETAILS =    CONTEXT_URL+ "Reference/subreferenceprofiledetails";

    public static final String GET_SUB_REF_VOTER_LIST_URL =     CONTEXT_URL+ "Reference/subreferenceassignedvoters";

    public static final String REFERENCE_DASHBOARD_DATA_URL =   CONTEXT_URL+ "Committee/getreferencedashboarddata";

    /**
     * LIST_REFERENCE_URL sits under Controller/, while LIST_SUB_REFERENCE_URL sits under
     * Reference/.
     */
    public static final String LIST_REFERENCE_URL =             CONTEXT_URL+ "Controller/getmyreferences";

}
