/*
 * Central table of server endpoints. Every constant except BaseUrl is BaseUrl followed by a query
 * string whose g parameter is always newgenqar, whose m picks a server module and whose a picks
 * the action within it. Each value is a compile-time constant built only from literals and
 * BaseUrl, so Java inlines it into the classes that use it, and changing BaseUrl means recompiling
 * those callers too. Callers post parameters to these addresses; for instance, the registration
 * screens send name to URL_SEND_REGISTERCODE and name plus zcm to URL_CHECK_VCODE.
 */
package com.jf.front.base;

public class AppUrl {
    /**
     * Ends in a slash, so both the query strings below and page paths such as data/agreement.html,
     * used by RegisterActivity1, can be appended directly.
     */
    public static final String BaseUrl = "https://app-server.example/";
    public static final String URL_REGISTER = BaseUrl+"?g=newgenqar&m=indexsouye&a=register";
    /**
     * Both RegisterActivity1 and RegisterActivity2's resend post name here; the reply code 0, 1, 2
     * or 5 picks the outcome on those screens.
     */
    public static final String URL_SEND_REGISTERCODE = BaseUrl+"?g=newgenqar&m=indexsouye&a=register_msg";
    public static final String URL_SEND_FORGOTCODE = BaseUrl+"?g=newgenqar&m=indexsouye&a=reset_msg";
    /**
     * Checks the code typed in RegisterActivity2; a reply code of 0 lets registration continue to
     * RegisterActivity3.
     */
    public static final String URL_CHECK_VCODE = BaseUrl+"?g=newgenqar&m=indexsouye&a=shoujiyz";
    public static final String URL_LOGIN = BaseUrl+"?g=newgenqar&m=indexsouye&a=login";
    public static final String URL_AUTO_LOGIN = BaseUrl+"?g=newgenqar&m=indexsouye&a=autolog";
    /**
     * Same string as URL_MINE_PWD below: both reach module indexsouye with action rePassword.
     */
    public static final String URL_RESET_PASSWORD = BaseUrl+"?g=newgenqar&m=indexsouye&a=rePassword";
    public static final String URL_USER_INFO = BaseUrl+"?g=newgenqar&m=me&a=get";
    public static final String URL_UPDATE_MYLOCATION = BaseUrl+"?g=newgenqar&m=me&a=position_set";
    public static final String URL_DISTANCE = BaseUrl+"?g=newgenqar&m=me&a=distance";
    public static final String URL_HOMEPAGER_SLIDE = BaseUrl+"?g=newgenqar&m=indexsouye&a=slide";
    public static final String URL_NEAR_FRIEND = BaseUrl+"?g=newgenqar&m=indexsouye&a=main";
    public static final String URL_UPDATE_USERINFO = BaseUrl+"?g=newgenqar&m=me&a=set";
    public static final String URL_MINE_MOMENTCOUNT = BaseUrl+"?g=newgenqar&m=me&a=momentnum";
    public static final String URL_MINE_ADDPHOTO = BaseUrl+"?g=newgenqar&m=me&a=add_pic";
    public static final String URL_DEL_MINEPHOTO = BaseUrl+"?g=newgenqar&m=me&a=del_pic";
    public static final String URL_MINE_PHOTO = BaseUrl+"?g=newgenqar&m=me&a=album";
    public static final String URL_MINE_CIRCLEDATA = BaseUrl+"?g=newgenqar&m=me&a=circle";
    public static final String URL_DELETE_MINECIRCLE = BaseUrl+"?g=newgenqar&m=circle&a=delete_circle";
    /**
     * Belongs to module indexfenzu along with the friend-group actions further down, not to
     * indexfriends with the other friend calls.
     */
    public static final String URL_MINE_FRIENDLIST = BaseUrl+"?g=newgenqar&m=indexfenzu&a=fenzhusuoyouxinxi";
    /**
     * All six constants from here to URL_DEBUG_DATE use module index and differ only in a.
     */
    public static final String URL_NEARSTORE = BaseUrl+"?g=newgenqar&m=index&a=search1";
    public static final String URL_STORE_DETAIL = BaseUrl+"?g=newgenqar&m=index&a=content";
    public static final String URL_STORE_ALTRAS = BaseUrl+"?g=newgenqar&m=index&a=tuji";
    public static final String URL_STORE_COMMENT= BaseUrl+"?g=newgenqar&m=index&a=commentlist";
    public static final String URL_BUSINESS_ADDCOMMENT= BaseUrl+"?g=newgenqar&m=index&a=comment";
    public static final String URL_DEBUG_DATE= BaseUrl+"?g=newgenqar&m=index&a=debug";
    public static final String URL_SEEN_ME = BaseUrl+"?g=newgenqar&m=me&a=browse_list";
    //动态
    public static final String URL_DISCOVER = BaseUrl+"?g=newgenqar&m=discover&a=lists";
    /**
     * Together with URL_DISCOVER just above, these five constants share m=discover.
     */
    public static final String URL_THUMB_UP = BaseUrl+"?g=newgenqar&m=discover&a=like";
    public static final String URL_PUBLISH_COMMENT= BaseUrl+"?g=newgenqar&m=discover&a=comment_add";
    public static final String URL_ADD_DISCOVER= BaseUrl+"?g=newgenqar&m=discover&a=add";
    public static final String URL_PUBLISH_PHOTO = BaseUrl+"?g=newgenqar&m=discover&a=pic_add";
    //群
    public static final String URL_SYSTEM_MSG= BaseUrl+"?g=newgenqar&m=community&a=grouplists";
    /**
     * Together with URL_SYSTEM_MSG above, eight constants through URL_SEARCH_ASSOCIATION share
     * m=community.
     */
    public static final String URL_SYSTEM_MSG_LIST = BaseUrl+"?g=newgenqar&m=community&a=messagelists";
    public static final String URL_PUBLISH_SYSTEM_MSG = BaseUrl+"?g=newgenqar&m=community&a=send";
    public static final String URL_READMSG_LIST = BaseUrl+"?g=newgenqar&m=community&a=readlist";
    public static final String URL_STATUSMSG_READ = BaseUrl+"?g=newgenqar&m=community&a=read";
    public static final String URL_UNFOLLOW_SYSTEM = BaseUrl+"?g=newgenqar&m=community&a=group_leave";
    public static final String URL_ADD_ASSOCIATION=BaseUrl+"?g=newgenqar&m=community&a=join";
    public static final String URL_SEARCH_ASSOCIATION=BaseUrl+"?g=newgenqar&m=community&a=search";
    //好友
    public static final String URL_FRIEND_NEWLIST= BaseUrl+"?g=newgenqar&m=indexfriends&a=showstatus";
    /**
     * The seven constants from URL_FRIEND_NEWLIST to URL_GETPEOPLE_INFO share m=indexfriends.
     */
    public static final String URL_FRIEND_ADD= BaseUrl+"?g=newgenqar&m=indexfriends&a=addfriend";
    public static final String URL_REFUSE_FRIEND= BaseUrl+"?g=newgenqar&m=indexfriends&a=refusefriend";
    public static final String URL_AGREE_FRIEND= BaseUrl+"?g=newgenqar&m=indexfriends&a=receivefriend";
    public static final String URL_DELETE_FRIEND= BaseUrl+"?g=newgenqar&m=indexfriends&a=deletefriend";
    public static final String URL_GETFRIEND_INFO= BaseUrl+"?g=newgenqar&m=indexfriends&a=info";
    public static final String URL_GETPEOPLE_INFO= BaseUrl+"?g=newgenqar&m=indexfriends&a=detail";
    //好友分组
    public static final String URL_FRIENDGROUP_ADD= BaseUrl+"?g=newgenqar&m=indexfenzu&a=add_group";
    /**
     * These four group actions share m=indexfenzu with URL_MINE_FRIENDLIST.
     */
    public static final String URL_FRIENDGROUP_DELETE= BaseUrl+"?g=newgenqar&m=indexfenzu&a=delete_group";
    public static final String URL_FRIENDGROUP_EDIT= BaseUrl+"?g=newgenqar&m=indexfenzu&a=name_group";
    public static final String URL_SHIFT_GROUP =BaseUrl+"?g=newgenqar&m=indexfenzu&a=update_group";
    //技能
    public static final String URL_SKILL_TXT = BaseUrl+"?g=newgenqar&m=me&a=skill_add";
    /**
     * The five skill constants all use module me and differ only in a.
     */
    public static final String URL_SKILL_PIC = BaseUrl+"?g=newgenqar&m=me&a=skill_pic_add";
    public static final String URL_SKILL_CONTENT = BaseUrl+"?g=newgenqar&m=me&a=skill_content";
    public static final String URL_SKILL_DELETE = BaseUrl+"?g=newgenqar&m=me&a=skill_delete";
    public static final String URL_SKILL_EDIT = BaseUrl+"?g=newgenqar&m=me&a=skill_edit";
    //帐号相关
    public static final String URL_MINE_PWD = BaseUrl+"?g=newgenqar&m=indexsouye&a=rePassword";
    public static final String URL_MINE_CHOOSE = BaseUrl+"?g=newgenqar&m=me&a=recommend";
    /**
     * Shares module indexsouye with the login, registration-code and rePassword actions above.
     */
    public static final String URL_FEED_BACK =BaseUrl+"?g=newgenqar&m=indexsouye&a=feedback";

}
