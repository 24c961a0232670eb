/*
 * Models a device response as a tree of plain holders. The top level has a license plate, a switch
 * value, a code and a message, plus two lists: family members, each with its own list of
 * identifier entries, and owners, each with a list of TV entries. Values move only through getters
 * and setters. Apart from the top-level getLicensePlate, no getter substitutes anything, so any
 * unset string or list comes back as null and callers walking the lists must check for that.
 */
package com.zalritix.videoplus.client.screensdk.bean;

import android.text.TextUtils;

import java.util.List;

public class Devices {
    private String licensePlate;
    private String barrageSwitch;
    private String code;
    private String message;
    /**
     * Family members and owners are held in separate lists, and each list is returned as the
     * stored reference, so a caller that changes a returned list changes the one held here.
     */
    private List<FamilyListBean> familyList;
    private List<OwnerListBean> ownerList;

    public String getLicensePlate() {
        // TextUtils.isEmpty covers both null and the empty string, so this getter returns an empty
        // string in either case and never null, unlike every other getter in this class.
        if(TextUtils.isEmpty(licensePlate)){
            return "";
        }
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getBarrageSwitch() {
        return barrageSwitch;
    }

    public void setBarrageSwitch(String barrageSwitch) {
        this.barrageSwitch = barrageSwitch;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<FamilyListBean> getFamilyList() {
        return familyList;
    }

    public void setFamilyList(List<FamilyListBean> familyList) {
        this.familyList = familyList;
    }

    public List<OwnerListBean> getOwnerList() {
        return ownerList;
    }

    public void setOwnerList(List<OwnerListBean> ownerList) {
        this.ownerList = ownerList;
    }

    /**
     * One family member: image, nickname, relation type and uid, plus its own list of identifier
     * entries in jidList.
     */
    public static class FamilyListBean {
        private String faceImg;
        /**
         * Typed as Object, so whatever value was stored comes back untyped and callers must check
         * its runtime type before use.
         */
        private Object faceState;
        private String nickName;
        private String relationType;
        private String uid;
        private List<JidListBean> jidList;

        public String getFaceImg() {
            return faceImg;
        }

        public void setFaceImg(String faceImg) {
            this.faceImg = faceImg;
        }

        public Object getFaceState() {
            return faceState;
        }

        public void setFaceState(Object faceState) {
            this.faceState = faceState;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getRelationType() {
            return relationType;
        }

        public void setRelationType(String relationType) {
            this.relationType = relationType;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public List<JidListBean> getJidList() {
            return jidList;
        }

        public void setJidList(List<JidListBean> jidList) {
            this.jidList = jidList;
        }

        /**
         * One identifier entry of a family member, with an area, a jid and an Object-typed state.
         */
        public static class JidListBean {
            private String area;
            private String jid;
            /**
             * Unlike TvListBean.state, which is a String, this state is an Object and carries no
             * type guarantee.
             */
            private Object state;

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getJid() {
                return jid;
            }

            public void setJid(String jid) {
                this.jid = jid;
            }

            public Object getState() {
                return state;
            }

            public void setState(Object state) {
                this.state = state;
            }
        }
    }

    /**
     * One owner with its image, nickname, uid, relation type and the list of TV entries held by
     * that owner.
     */
    public static class OwnerListBean {
        private String owerFaceImg;
        private String ownerNickName;
        private String ownerUid;
        private String relationType;
        private List<TvListBean> tvList;

        public String getOwerFaceImg() {
            return owerFaceImg;
        }

        public void setOwerFaceImg(String owerFaceImg) {
            this.owerFaceImg = owerFaceImg;
        }

        public String getOwnerNickName() {
            return ownerNickName;
        }

        public void setOwnerNickName(String ownerNickName) {
            this.ownerNickName = ownerNickName;
        }

        public String getOwnerUid() {
            return ownerUid;
        }

        public void setOwnerUid(String ownerUid) {
            this.ownerUid = ownerUid;
        }

        public String getRelationType() {
            return relationType;
        }

        public void setRelationType(String relationType) {
            this.relationType = relationType;
        }

        public List<TvListBean> getTvList() {
            return tvList;
        }

        public void setTvList(List<TvListBean> tvList) {
            this.tvList = tvList;
        }

        /**
         * One TV entry; it carries its own licensePlate and mac, separate from the top-level
         * licensePlate, and its getLicensePlate returns the raw value with no empty-string
         * fallback.
         */
        public static class TvListBean {
            private String state;
            private String tvJid;
            private String tvName;
            private String tvUid;
            private String licensePlate;
            private String mac;

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getTvJid() {
                return tvJid;
            }

            public void setTvJid(String tvJid) {
                this.tvJid = tvJid;
            }

            public String getTvName() {
                return tvName;
            }

            public void setTvName(String tvName) {
                this.tvName = tvName;
            }

            public String getTvUid() {
                return tvUid;
            }

            public void setTvUid(String tvUid) {
                this.tvUid = tvUid;
            }

            public String getLicensePlate() {
                return licensePlate;
            }

            public void setLicensePlate(String licensePlate) {
                this.licensePlate = licensePlate;
            }

            public String getMac() {
                return mac;
            }

            public void setMac(String mac) {
                this.mac = mac;
            }
        }
    }
}
