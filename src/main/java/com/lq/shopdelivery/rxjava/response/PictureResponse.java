package com.lq.shopdelivery.rxjava.response;

/**
 * An uploaded picture; pic is its path on the server.
 */
public class PictureResponse extends BaseResponse {

    private String pic;

    public String getPic() {
        return pic;
    }
}
