package com.jf.front.bean.response;

/**
 * Answer to deleting one of the user's posts; a plain Code.
 */
public class DeleteMineCircleResponse extends Code {
}
