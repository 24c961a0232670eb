/*
 * Holds a video position and a rate as two ints. toJSONString writes them as compact JSON under
 * "p" and "r", and parseMGSVVideoPosition reads that form back.
 */
package com.zendarel.video.components.widgets;

import org.json.JSONObject;

public class MGSVVideoPosition {
    private int postion;
    private int rate;

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    /**
     * For example, position 120 and rate 2 give {"p":120,"r":2}, and "" is returned only if
     * building the object fails.
     */
    public String toJSONString(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("p",postion);
            jsonObject.put("r",rate);
            return jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A missing or non-numeric "p" or "r" becomes 0 through optInt, and text that is not a JSON
     * object returns null.
     */
    public static MGSVVideoPosition parseMGSVVideoPosition(String jsons){
        try {
            JSONObject jsonObject = new JSONObject(jsons);
            MGSVVideoPosition mgsvVideoPosition = new MGSVVideoPosition();
            mgsvVideoPosition.setPostion(jsonObject.optInt("p"));
            mgsvVideoPosition.setRate(jsonObject.optInt("r"));
            return  mgsvVideoPosition;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }
}
