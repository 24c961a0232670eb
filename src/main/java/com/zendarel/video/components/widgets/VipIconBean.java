/*
 * Stores a two-part tree of membership display data. The memberInfos part maps each tier key to a
 * title, an icon string, an extra string, a group number, a containMember flag and a rights block
 * of six Boolean flags. The icons part maps eleven tier keys to six icon strings each. Every level
 * is a plain mutable holder with one getter and one setter per field. No level has logic,
 * validation, defaults or copying, so any field that was never set stays null. Readers walk the
 * tree from the root through memberInfos or icons, then the tier object, then the field, and must
 * null-check each step.
 */
package com.zendarel.video.components.widgets;

/**
 * VipIconBean declares no constructor, so Java supplies a public no-argument one. Both top-level
 * branches, memberInfos and icons, start as null and are filled only through their setters. The
 * class holds no logic, so code reading it must handle each missing level itself.
 */
public class VipIconBean {

    /**
     * Per-tier branch with text, group number and rights. A chained read such as
     * getMemberInfos().getGolden().getTitle() throws NullPointerException at the first level that
     * was never set. Check each step, or guard the whole chain.
     */
    private MemberInfosDTO memberInfos;

    /**
     * Returns the stored reference, not a copy. A caller who changes the returned MemberInfosDTO
     * changes this bean's data as well.
     */
    public MemberInfosDTO getMemberInfos() {
        return memberInfos;
    }

    /**
     * Replaces the whole branch in one step. Nothing is merged with the earlier value, and passing
     * null drops every tier held before.
     */
    public void setMemberInfos(MemberInfosDTO memberInfos) {
        this.memberInfos = memberInfos;
    }

    /**
     * Sixteen tier slots, each typed by its own nested class. The class is static, so it can be
     * built without a VipIconBean: create new VipIconBean.MemberInfosDTO(), fill it through its
     * setters, then attach it with setMemberInfos.
     */
    public static class MemberInfosDTO {
        /**
         * Slots are independent of one another. Setting one leaves the others as they were, and
         * nothing here requires any given number of tiers to be present.
         */
        private GoldenDTO golden;
        private ZuqiuvipDTO zuqiuvip;
        private NonmemberDTO nonmember;
        /**
         * The field and its accessors keep the underscore. Bean-style property lookup, which
         * derives names from getNot_login and setNot_login, therefore sees not_login, not
         * notLogin. Renaming the field or the accessor changes what such tools match.
         */
        private NotLoginDTO not_login;
        private MaDTO ma;
        private TrialDTO trial;
        private BlackDiamondDTO black_diamond;
        /**
         * This slot has no field of the same name in IconsDTO, and neither do not_login or the
         * three province_biz slots. A tier read from one of these slots may have no matching icon
         * set in this bean.
         */
        private MiguDazhanbaoDTO migu_dazhanbao;
        private NbaDTO nba;
        /**
         * Spelled trail_5g here, while the icons branch spells its field trial_5g. Code that pairs
         * the two branches by name must use each spelling as written.
         */
        private Trail5gDTO trail_5g;
        private UfcDTO ufc;
        /**
         * The three province_biz slots each have their own class, even though all three share one
         * shape. A ProvinceBizGansuDTO cannot be stored in the guangdong or guangzhou slot.
         */
        private ProvinceBizGuangdongDTO province_biz_guangdong;
        private ProvinceBizGansuDTO province_biz_gansu;
        private DiamondDTO diamond;
        private ProvinceBizGuangzhouDTO province_biz_guangzhou;
        /**
         * golden_sub and golden are separate slots with separate types. Setting one does not fill
         * or change the other.
         */
        private GoldenSubDTO golden_sub;

        /**
         * Accessors follow their own order, not the field order; the order has no effect at run
         * time. Each getter returns its field directly.
         */
        public ZuqiuvipDTO getZuqiuvip() {
            return zuqiuvip;
        }

        public void setZuqiuvip(ZuqiuvipDTO zuqiuvip) {
            this.zuqiuvip = zuqiuvip;
        }

        /**
         * Returns null both when the slot was never set and when it was set to null. The getter
         * cannot tell these two cases apart.
         */
        public NotLoginDTO getNot_login() {
            return not_login;
        }

        public void setNot_login(NotLoginDTO not_login) {
            this.not_login = not_login;
        }

        public ProvinceBizGuangdongDTO getProvince_biz_guangdong() {
            return province_biz_guangdong;
        }

        public void setProvince_biz_guangdong(ProvinceBizGuangdongDTO province_biz_guangdong) {
            this.province_biz_guangdong = province_biz_guangdong;
        }

        /**
         * The accessor follows the field spelling. This class has no getTrial_5g; that name exists
         * only on IconsDTO.
         */
        public Trail5gDTO getTrail_5g() {
            return trail_5g;
        }

        public void setTrail_5g(Trail5gDTO trail_5g) {
            this.trail_5g = trail_5g;
        }

        public BlackDiamondDTO getBlack_diamond() {
            return black_diamond;
        }

        public void setBlack_diamond(BlackDiamondDTO black_diamond) {
            this.black_diamond = black_diamond;
        }

        public NbaDTO getNba() {
            return nba;
        }

        public void setNba(NbaDTO nba) {
            this.nba = nba;
        }

        public TrialDTO getTrial() {
            return trial;
        }

        public void setTrial(TrialDTO trial) {
            this.trial = trial;
        }

        public GoldenSubDTO getGolden_sub() {
            return golden_sub;
        }

        public void setGolden_sub(GoldenSubDTO golden_sub) {
            this.golden_sub = golden_sub;
        }

        public DiamondDTO getDiamond() {
            return diamond;
        }

        public void setDiamond(DiamondDTO diamond) {
            this.diamond = diamond;
        }

        public ProvinceBizGansuDTO getProvince_biz_gansu() {
            return province_biz_gansu;
        }

        public void setProvince_biz_gansu(ProvinceBizGansuDTO province_biz_gansu) {
            this.province_biz_gansu = province_biz_gansu;
        }

        public UfcDTO getUfc() {
            return ufc;
        }

        public void setUfc(UfcDTO ufc) {
            this.ufc = ufc;
        }

        public MaDTO getMa() {
            return ma;
        }

        public void setMa(MaDTO ma) {
            this.ma = ma;
        }

        public MiguDazhanbaoDTO getMigu_dazhanbao() {
            return migu_dazhanbao;
        }

        public void setMigu_dazhanbao(MiguDazhanbaoDTO migu_dazhanbao) {
            this.migu_dazhanbao = migu_dazhanbao;
        }

        /**
         * Mutating the returned GoldenDTO edits the tier held in this MemberInfosDTO, because the
         * getter hands out the stored object.
         */
        public GoldenDTO getGolden() {
            return golden;
        }

        public void setGolden(GoldenDTO golden) {
            this.golden = golden;
        }

        public NonmemberDTO getNonmember() {
            return nonmember;
        }

        /**
         * Each slot has its own type, so one instance fits only one slot of this class. The same
         * instance can still sit in the same slot of two different MemberInfosDTO objects, and
         * edits then show in both.
         */
        public void setNonmember(NonmemberDTO nonmember) {
            this.nonmember = nonmember;
        }

        public ProvinceBizGuangzhouDTO getProvince_biz_guangzhou() {
            return province_biz_guangzhou;
        }

        public void setProvince_biz_guangzhou(ProvinceBizGuangzhouDTO province_biz_guangzhou) {
            this.province_biz_guangzhou = province_biz_guangzhou;
        }

        /**
         * Fixes the shape shared by all sixteen tier classes in this branch: five scalar fields
         * plus a nested rights block. Its full type is MemberInfosDTO.GoldenDTO, distinct from
         * IconsDTO.GoldenDTO, which holds only icon strings. Code outside must qualify which one
         * it means, and importing both simple names clashes.
         */
        public static class GoldenDTO {
            /**
             * Boxed Integer, so it is null until set. Writing int g = dto.getMemberGroup() with
             * the field unset throws NullPointerException during unboxing.
             */
            private Integer memberGroup;
            /**
             * Three states: TRUE, FALSE or null. Boolean.TRUE.equals(getContainMember()) treats
             * null as false, while if (getContainMember()) throws on null.
             */
            private Boolean containMember;
            /**
             * Kept as an opaque string. Nothing in this class reads, splits or checks it.
             */
            private String extra;
            /**
             * A single String per tier. The top-level icons field is a different thing: an
             * IconsDTO with six strings per tier. No code here links the two.
             */
            private String icons;
            /**
             * Stored exactly as given, with no trimming and no check for null or empty.
             */
            private String title;
            /**
             * Null until setRights runs. A read like getRights().getIsVip() needs a null check on
             * getRights() first.
             */
            private RightsDTO rights;

            /**
             * Hands out the stored rights object itself. For example,
             * dto.getRights().setIsVip(Boolean.TRUE) changes this tier in place, and a later
             * getRights().getIsVip() returns TRUE.
             */
            public RightsDTO getRights() {
                return rights;
            }

            /**
             * Takes the given object as is, without copying. Later edits the caller makes to that
             * object appear here too.
             */
            public void setRights(RightsDTO rights) {
                this.rights = rights;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Returns the boxed value. Comparing two results with == compares references. Java
             * caches Integer boxes only for -128 to 127, so two memberGroup values of 1000 may
             * differ under == yet match under equals.
             */
            public Integer getMemberGroup() {
                return memberGroup;
            }

            public void setMemberGroup(Integer memberGroup) {
                this.memberGroup = memberGroup;
            }

            public String getIcons() {
                return icons;
            }

            public void setIcons(String icons) {
                this.icons = icons;
            }

            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            /**
             * Unboxing the returned Boolean, as in a plain if or a boolean local, throws
             * NullPointerException when the flag was never set.
             */
            public Boolean getContainMember() {
                return containMember;
            }

            public void setContainMember(Boolean containMember) {
                this.containMember = containMember;
            }

            /**
             * Six independent Boolean flags; nothing ties one flag to another or to containMember.
             * This is GoldenDTO.RightsDTO. Every tier declares its own RightsDTO with the same
             * fields, and those are separate, unrelated types.
             */
            public static class RightsDTO {
                /**
                 * Like the other flags, starts as null. A null value differs from FALSE and has to
                 * be handled by readers.
                 */
                private Boolean skipBeforeAd;
                private Boolean isUfc;
                private Boolean isZuqiuvip;
                private Boolean isDiamond;
                /**
                 * The type is Boolean rather than boolean, so bean introspection recognises only a
                 * get accessor. getIsVip yields the property name isVip, and an isIsVip() method
                 * would not be used.
                 */
                private Boolean isVip;
                private Boolean isNba;

                public Boolean getIsUfc() {
                    return isUfc;
                }

                public void setIsUfc(Boolean isUfc) {
                    this.isUfc = isUfc;
                }

                /**
                 * Returns null when unset, so if (r.getSkipBeforeAd()) throws.
                 * Boolean.TRUE.equals(r.getSkipBeforeAd()) reads null as false.
                 */
                public Boolean getSkipBeforeAd() {
                    return skipBeforeAd;
                }

                public void setSkipBeforeAd(Boolean skipBeforeAd) {
                    this.skipBeforeAd = skipBeforeAd;
                }

                public Boolean getIsZuqiuvip() {
                    return isZuqiuvip;
                }

                public void setIsZuqiuvip(Boolean isZuqiuvip) {
                    this.isZuqiuvip = isZuqiuvip;
                }

                public Boolean getIsDiamond() {
                    return isDiamond;
                }

                public void setIsDiamond(Boolean isDiamond) {
                    this.isDiamond = isDiamond;
                }

                /**
                 * With the flag unset, Boolean.TRUE.equals(getIsVip()) is false, while boolean v =
                 * getIsVip() throws NullPointerException.
                 */
                public Boolean getIsVip() {
                    return isVip;
                }

                public void setIsVip(Boolean isVip) {
                    this.isVip = isVip;
                }

                public Boolean getIsNba() {
                    return isNba;
                }

                public void setIsNba(Boolean isNba) {
                    this.isNba = isNba;
                }
            }
        }

        /**
         * Same six fields as GoldenDTO but a distinct type with no common supertype besides
         * Object. A method taking MemberInfosDTO.GoldenDTO will not accept it. Shared handling
         * across tiers needs one overload per class, or reflection.
         */
        public static class ZuqiuvipDTO {
            /**
             * Nothing here relates this number to the slot that holds the tier. Two tiers may
             * carry the same group value, and nothing rejects it.
             */
            private Integer memberGroup;
            private Boolean containMember;
            private String extra;
            private String icons;
            private String title;
            /**
             * Typed as ZuqiuvipDTO.RightsDTO, so passing a GoldenDTO.RightsDTO to setRights does
             * not compile.
             */
            private RightsDTO rights;

            public RightsDTO getRights() {
                return rights;
            }

            /**
             * Accepts null, which removes the rights block. Readers then see null from getRights.
             */
            public void setRights(RightsDTO rights) {
                this.rights = rights;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Integer getMemberGroup() {
                return memberGroup;
            }

            public void setMemberGroup(Integer memberGroup) {
                this.memberGroup = memberGroup;
            }

            public String getIcons() {
                return icons;
            }

            public void setIcons(String icons) {
                this.icons = icons;
            }

            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public Boolean getContainMember() {
                return containMember;
            }

            public void setContainMember(Boolean containMember) {
                this.containMember = containMember;
            }

            /**
             * Copying flags from another tier's rights means six get/set pairs, such as
             * target.setIsVip(source.getIsVip()). Such a copy carries null across unchanged.
             */
            public static class RightsDTO {
                private Boolean skipBeforeAd;
                private Boolean isUfc;
                private Boolean isZuqiuvip;
                private Boolean isDiamond;
                private Boolean isVip;
                private Boolean isNba;

                public Boolean getIsUfc() {
                    return isUfc;
                }

                public void setIsUfc(Boolean isUfc) {
                    this.isUfc = isUfc;
                }

                /**
                 * Gives back the stored Boolean; the only way to change it is setSkipBeforeAd.
                 */
                public Boolean getSkipBeforeAd() {
                    return skipBeforeAd;
                }

                public void setSkipBeforeAd(Boolean skipBeforeAd) {
                    this.skipBeforeAd = skipBeforeAd;
                }

                public Boolean getIsZuqiuvip() {
                    return isZuqiuvip;
                }

                public void setIsZuqiuvip(Boolean isZuqiuvip) {
                    this.isZuqiuvip = isZuqiuvip;
                }

                public Boolean getIsDiamond() {
                    return isDiamond;
                }

                public void setIsDiamond(Boolean isDiamond) {
                    this.isDiamond = isDiamond;
                }

                public Boolean getIsVip() {
                    return isVip;
                }

                public void setIsVip(Boolean isVip) {
                    this.isVip = isVip;
                }

                public Boolean getIsNba() {
                    return isNba;
                }

                public void setIsNba(Boolean isNba) {
                    this.isNba = isNba;
                }
            }
        }

        /**
         * Held by the nonmember slot. IconsDTO also has a nonmember field, but of a different
         * class. The rights values here are whatever was stored; this tier gets no defaults.
         */
        public static class NonmemberDTO {
            /**
             * Like every tier's group field, kept apart from the rights block; changing one does
             * not change the other.
             */
            private Integer memberGroup;
            private Boolean containMember;
            private String extra;
            private String icons;
            private String title;
            /**
             * Starts as null like every other field here. A tier object can exist with title and
             * icons set but no rights.
             */
            private RightsDTO rights;

            public RightsDTO getRights() {
                return rights;
            }

            /**
             * Stores the given rights object itself. Giving the same RightsDTO to a second
             * NonmemberDTO makes both tiers share one set of flags.
             */
            public void setRights(RightsDTO rights) {
                this.rights = rights;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Integer getMemberGroup() {
                return memberGroup;
            }

            public void setMemberGroup(Integer memberGroup) {
                this.memberGroup = memberGroup;
            }

            public String getIcons() {
                return icons;
            }

            public void setIcons(String icons) {
                this.icons = icons;
            }

            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public Boolean getContainMember() {
                return containMember;
            }

            public void setContainMember(Boolean containMember) {
                this.containMember = containMember;
            }

            /**
             * A separate type from every other tier's rights class, even though its six flags
             * match by name.
             */
            public static class RightsDTO {
                private Boolean skipBeforeAd;
                private Boolean isUfc;
                private Boolean isZuqiuvip;
                private Boolean isDiamond;
                private Boolean isVip;
                private Boolean isNba;

                public Boolean getIsUfc() {
                    return isUfc;
                }

                public void setIsUfc(Boolean isUfc) {
                    this.isUfc = isUfc;
                }

                public Boolean getSkipBeforeAd() {
                    return skipBeforeAd;
                }

                public void setSkipBeforeAd(Boolean skipBeforeAd) {
                    this.skipBeforeAd = skipBeforeAd;
                }

                public Boolean getIsZuqiuvip() {
                    return isZuqiuvip;
                }

                public void setIsZuqiuvip(Boolean isZuqiuvip) {
                    this.isZuqiuvip = isZuqiuvip;
                }

                public Boolean getIsDiamond() {
                    return isDiamond;
                }

                public void setIsDiamond(Boolean isDiamond) {
                    this.isDiamond = isDiamond;
                }

                public Boolean getIsVip() {
                    return isVip;
                }

                public void setIsVip(Boolean isVip) {
                    this.isVip = isVip;
                }

                public Boolean getIsNba() {
                    return isNba;
                }

                public void setIsNba(Boolean isNba) {
                    this.isNba = isNba;
                }
            }
        }

        /**
         * Held by the not_login slot, which has no field in IconsDTO. Within this bean, the only
         * icon value for this tier is its own icons string.
         */
        public static class NotLoginDTO {
            private Integer memberGroup;
            private Boolean containMember;
            private String extra;
            private String icons;
            /**
             * Plain stored text; nothing derives it from the slot name or other fields.
             */
            private String title;
            private RightsDTO rights;

            /**
             * Returns null until setRights is called. Callers must check it before reading any
             * flag.
             */
            public RightsDTO getRights() {
                return rights;
            }

            public void setRights(RightsDTO rights) {
                this.rights = rights;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Integer getMemberGroup() {
                return memberGroup;
            }

            public void setMemberGroup(Integer memberGroup) {
                this.memberGroup = memberGroup;
            }

            public String getIcons() {
                return icons;
            }

            public void setIcons(String icons) {
                this.icons = icons;
            }

            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public Boolean getContainMember() {
                return containMember;
            }

            public void setContainMember(Boolean containMember) {
                this.containMember = containMember;
            }

            /**
             * Its flags follow the same three-state rule as the other tiers: TRUE, FALSE or unset
             * null.
             */
            public static class RightsDTO {
                private Boolean skipBeforeAd;
                private Boolean isUfc;
                private Boolean isZuqiuvip;
                private Boolean isDiamond;
                private Boolean isVip;
                private Boolean isNba;

                public Boolean getIsUfc() {
                    return isUfc;
                }

                public void setIsUfc(Boolean isUfc) {
                    this.isUfc = isUfc;
                }

                public Boolean getSkipBeforeAd() {
                    return skipBeforeAd;
                }

                public void setSkipBeforeAd(Boolean skipBeforeAd) {
                    this.skipBeforeAd = skipBeforeAd;
                }

                public Boolean getIsZuqiuvip() {
                    return isZuqiuvip;
                }

                public void setIsZuqiuvip(Boolean isZuqiuvip) {
                    this.isZuqiuvip = isZuqiuvip;
                }

                public Boolean getIsDiamond() {
                    return isDiamond;
                }

                public void setIsDiamond(Boolean isDiamond) {
                    this.isDiamond = isDiamond;
                }

                public Boolean getIsVip() {
                    return isVip;
                }

                public void setIsVip(Boolean isVip) {
                    this.isVip = isVip;
                }

                public Boolean getIsNba() {
                    return isNba;
                }

                public void setIsNba(Boolean isNba) {
                    this.isNba = isNba;
                }
            }
        }

        /**
         * Held by the ma slot. IconsDTO also has a field named ma, but it is typed IconsDTO.MaDTO,
         * a different class holding only icon strings.
         */
        public static class MaDTO {
            private Integer memberGroup;
            private Boolean containMember;
            private String extra;
            private String icons;
            private String title;
            /**
             * Typed as MaDTO.RightsDTO; rights objects from other tiers do not fit here.
             */
            private RightsDTO rights;

            public RightsDTO getRights() {
                return rights;
            }

            public void setRights(RightsDTO rights) {
                this.rights = rights;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Integer getMemberGroup() {
                return memberGroup;
            }

            public void setMemberGroup(Integer memberGroup) {
                this.memberGroup = memberGroup;
            }

            /**
             * Returns the tier's single icon string, not the six-string set kept under
             * getIcons().getMa() on the root bean.
             */
            public String getIcons() {
                return icons;
            }

            public void setIcons(String icons) {
                this.icons = icons;
            }

            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public Boolean getContainMember() {
                return containMember;
            }

            public void setContainMember(Boolean containMember) {
                this.containMember = containMember;
            }

            /**
             * No constructor is declared, so the implicit public no-argument one creates it with
             * every flag null.
             */
            public static class RightsDTO {
                private Boolean skipBeforeAd;
                private Boolean isUfc;
                private Boolean isZuqiuvip;
                private Boolean isDiamond;
                private Boolean isVip;
                private Boolean isNba;

                public Boolean getIsUfc() {
                    return isUfc;
                }

                public void setIsUfc(Boolean isUfc) {
                    this.isUfc = isUfc;
                }

                public Boolean getSkipBeforeAd() {
                    return skipBeforeAd;
                }

                public void setSkipBeforeAd(Boolean skipBeforeAd) {
                    this.skipBeforeAd = skipBeforeAd;
                }

                public Boolean getIsZuqiuvip() {
                    return isZuqiuvip;
                }

                public void setIsZuqiuvip(Boolean isZuqiuvip) {
                    this.isZuqiuvip = isZuqiuvip;
                }

                public Boolean getIsDiamond() {
                    return isDiamond;
                }

                public void setIsDiamond(Boolean isDiamond) {
                    this.isDiamond = isDiamond;
                }

                public Boolean getIsVip() {
                    return isVip;
                }

                public void setIsVip(Boolean isVip) {
                    this.isVip = isVip;
                }

                public Boolean getIsNba() {
                    return isNba;
                }

                public void setIsNba(Boolean isNba) {
                    this.isNba = isNba;
                }
            }
        }

        /**
         * Held by the trial slot. It shares its fields with Trail5gDTO but not its type: no
         * inheritance links them, so a Trail5gDTO cannot be stored in this slot.
         */
        public static class TrialDTO {
            private Integer memberGroup;
            private Boolean containMember;
            private String extra;
            private String icons;
            private String title;
            /**
             * Null by default. A tier built with new TrialDTO() and no further calls has every
             * field null, rights included.
             */
            private RightsDTO rights;

            public RightsDTO getRights() {
                return rights;
            }

            public void setRights(RightsDTO rights) {
                this.rights = rights;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Integer getMemberGroup() {
                return memberGroup;
            }

            public void setMemberGroup(Integer memberGroup) {
                this.memberGroup = memberGroup;
            }

            public String getIcons() {
                return icons;
            }

            public void setIcons(String icons) {
                this.icons = icons;
            }

            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public Boolean getContainMember() {
                return containMember;
            }

            public void setContainMember(Boolean containMember) {
                this.containMember = containMember;
            }

            /**
             * Setting one flag, for example setIsVip(Boolean.TRUE), leaves the other five exactly
             * as they were, possibly null.
             */
            public static class RightsDTO {
                private Boolean skipBeforeAd;
                private Boolean isUfc;
                private Boolean isZuqiuvip;
                private Boolean isDiamond;
                private Boolean isVip;
                private Boolean isNba;

                public Boolean getIsUfc() {
                    return isUfc;
                }

                public void setIsUfc(Boolean isUfc) {
                    this.isUfc = isUfc;
                }

                public Boolean getSkipBeforeAd() {
                    return skipBeforeAd;
                }

                public void setSkipBeforeAd(Boolean skipBeforeAd) {
                    this.skipBeforeAd = skipBeforeAd;
                }

                public Boolean getIsZuqiuvip() {
                    return isZuqiuvip;
                }

                public void setIsZuqiuvip(Boolean isZuqiuvip) {
                    this.isZuqiuvip = isZuqiuvip;
                }

                public Boolean getIsDiamond() {
                    return isDiamond;
                }

                public void setIsDiamond(Boolean isDiamond) {
                    this.isDiamond = isDiamond;
                }

                public Boolean getIsVip() {
                    return isVip;
                }

                public void setIsVip(Boolean isVip) {
                    this.isVip = isVip;
                }

                public Boolean getIsNba() {
                    return isNba;
                }

                public void setIsNba(Boolean isNba) {
                    this.isNba = isNba;
                }
            }
        }

        /**
         * BlackDiamondDTO and DiamondDTO are separate classes with no inheritance between them.
         * Each has its own slot, and one cannot stand in for the other.
         */
        public static class BlackDiamondDTO {
            private Integer memberGroup;
            private Boolean containMember;
            private String extra;
            private String icons;
            private String title;
            /**
             * Typed as BlackDiamondDTO.RightsDTO, separate from DiamondDTO.RightsDTO despite
             * identical fields.
             */
            private RightsDTO rights;

            public RightsDTO getRights() {
                return rights;
            }

            public void setRights(RightsDTO rights) {
                this.rights = rights;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Integer getMemberGroup() {
                return memberGroup;
            }

            public void setMemberGroup(Integer memberGroup) {
                this.memberGroup = memberGroup;
            }

            public String getIcons() {
                return icons;
            }

            public void setIcons(String icons) {
                this.icons = icons;
            }

            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public Boolean getContainMember() {
                return containMember;
            }

            public void setContainMember(Boolean containMember) {
                this.containMember = containMember;
            }

            /**
             * Starts with all six flags null. Nothing fills in defaults for this tier.
             */
            public static class RightsDTO {
                private Boolean skipBeforeAd;
                private Boolean isUfc;
                private Boolean isZuqiuvip;
                private Boolean isDiamond;
                private Boolean isVip;
                private Boolean isNba;

                public Boolean getIsUfc() {
                    return isUfc;
                }

                public void setIsUfc(Boolean isUfc) {
                    this.isUfc = isUfc;
                }

                public Boolean getSkipBeforeAd() {
                    return skipBeforeAd;
                }

                public void setSkipBeforeAd(Boolean skipBeforeAd) {
                    this.skipBeforeAd = skipBeforeAd;
                }

                public Boolean getIsZuqiuvip() {
                    return isZuqiuvip;
                }

                public void setIsZuqiuvip(Boolean isZuqiuvip) {
                    this.isZuqiuvip = isZuqiuvip;
                }

                public Boolean getIsDiamond() {
                    return isDiamond;
                }

                public void setIsDiamond(Boolean isDiamond) {
                    this.isDiamond = isDiamond;
                }

                public Boolean getIsVip() {
                    return isVip;
                }

                public void setIsVip(Boolean isVip) {
                    this.isVip = isVip;
                }

                public Boolean getIsNba() {
                    return isNba;
                }

                public void setIsNba(Boolean isNba) {
                    this.isNba = isNba;
                }
            }
        }

        /**
         * One of the tier classes whose slot has no same-named field in IconsDTO. Icon strings for
         * it exist in this bean only in its own icons field.
         */
        public static class MiguDazhanbaoDTO {
            private Integer memberGroup;
            private Boolean containMember;
            private String extra;
            private String icons;
            private String title;
            /**
             * Nothing here copies rights from another tier. Its flags hold only what was set
             * through this object.
             */
            private RightsDTO rights;

            public RightsDTO getRights() {
                return rights;
            }

            public void setRights(RightsDTO rights) {
                this.rights = rights;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Integer getMemberGroup() {
                return memberGroup;
            }

            public void setMemberGroup(Integer memberGroup) {
                this.memberGroup = memberGroup;
            }

            public String getIcons() {
                return icons;
            }

            public void setIcons(String icons) {
                this.icons = icons;
            }

            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public Boolean getContainMember() {
                return containMember;
            }

            public void setContainMember(Boolean containMember) {
                this.containMember = containMember;
            }

            /**
             * Distinct type again. A helper written for another tier's RightsDTO needs its own
             * overload to accept this one.
             */
            public static class RightsDTO {
                private Boolean skipBeforeAd;
                private Boolean isUfc;
                private Boolean isZuqiuvip;
                private Boolean isDiamond;
                private Boolean isVip;
                private Boolean isNba;

                public Boolean getIsUfc() {
                    return isUfc;
                }

                public void setIsUfc(Boolean isUfc) {
                    this.isUfc = isUfc;
                }

                public Boolean getSkipBeforeAd() {
                    return skipBeforeAd;
                }

                public void setSkipBeforeAd(Boolean skipBeforeAd) {
                    this.skipBeforeAd = skipBeforeAd;
                }

                public Boolean getIsZuqiuvip() {
                    return isZuqiuvip;
                }

                public void setIsZuqiuvip(Boolean isZuqiuvip) {
                    this.isZuqiuvip = isZuqiuvip;
                }

                public Boolean getIsDiamond() {
                    return isDiamond;
                }

                public void setIsDiamond(Boolean isDiamond) {
                    this.isDiamond = isDiamond;
                }

                public Boolean getIsVip() {
                    return isVip;
                }

                public void setIsVip(Boolean isVip) {
                    this.isVip = isVip;
                }

                public Boolean getIsNba() {
                    return isNba;
                }

                public void setIsNba(Boolean isNba) {
                    this.isNba = isNba;
                }
            }
        }

        /**
         * Same shape as the other tier classes. Its IconsDTO counterpart, IconsDTO.NbaDTO, is a
         * separate class whose only fields are icon strings.
         */
        public static class NbaDTO {
            private Integer memberGroup;
            private Boolean containMember;
            private String extra;
            private String icons;
            private String title;
            /**
             * Holds a NbaDTO.RightsDTO. Passing null through setRights removes the block.
             */
            private RightsDTO rights;

            public RightsDTO getRights() {
                return rights;
            }

            public void setRights(RightsDTO rights) {
                this.rights = rights;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Integer getMemberGroup() {
                return memberGroup;
            }

            public void setMemberGroup(Integer memberGroup) {
                this.memberGroup = memberGroup;
            }

            public String getIcons() {
                return icons;
            }

            public void setIcons(String icons) {
                this.icons = icons;
            }

            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public Boolean getContainMember() {
                return containMember;
            }

            public void setContainMember(Boolean containMember) {
                this.containMember = containMember;
            }

            /**
             * Flags are stored per object. Two NbaDTO instances never share flags unless one
             * RightsDTO was set on both.
             */
            public static class RightsDTO {
                private Boolean skipBeforeAd;
                private Boolean isUfc;
                private Boolean isZuqiuvip;
                private Boolean isDiamond;
                private Boolean isVip;
                private Boolean isNba;

                public Boolean getIsUfc() {
                    return isUfc;
                }

                public void setIsUfc(Boolean isUfc) {
                    this.isUfc = isUfc;
                }

                public Boolean getSkipBeforeAd() {
                    return skipBeforeAd;
                }

                public void setSkipBeforeAd(Boolean skipBeforeAd) {
                    this.skipBeforeAd = skipBeforeAd;
                }

                public Boolean getIsZuqiuvip() {
                    return isZuqiuvip;
                }

                public void setIsZuqiuvip(Boolean isZuqiuvip) {
                    this.isZuqiuvip = isZuqiuvip;
                }

                public Boolean getIsDiamond() {
                    return isDiamond;
                }

                public void setIsDiamond(Boolean isDiamond) {
                    this.isDiamond = isDiamond;
                }

                public Boolean getIsVip() {
                    return isVip;
                }

                public void setIsVip(Boolean isVip) {
                    this.isVip = isVip;
                }

                public Boolean getIsNba() {
                    return isNba;
                }

                public void setIsNba(Boolean isNba) {
                    this.isNba = isNba;
                }
            }
        }

        /**
         * Class name and slot use the spelling Trail5g. The icons branch declares Trial5gDTO under
         * trial_5g, so mapping between the two needs the names given explicitly.
         */
        public static class Trail5gDTO {
            private Integer memberGroup;
            private Boolean containMember;
            private String extra;
            private String icons;
            private String title;
            /**
             * Typed as Trail5gDTO.RightsDTO, unrelated to TrialDTO.RightsDTO in the trial slot.
             */
            private RightsDTO rights;

            public RightsDTO getRights() {
                return rights;
            }

            public void setRights(RightsDTO rights) {
                this.rights = rights;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Integer getMemberGroup() {
                return memberGroup;
            }

            public void setMemberGroup(Integer memberGroup) {
                this.memberGroup = memberGroup;
            }

            public String getIcons() {
                return icons;
            }

            public void setIcons(String icons) {
                this.icons = icons;
            }

            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public Boolean getContainMember() {
                return containMember;
            }

            public void setContainMember(Boolean containMember) {
                this.containMember = containMember;
            }

            /**
             * Holds the same six Boolean flags as each other tier's rights class, each null until
             * set.
             */
            public static class RightsDTO {
                private Boolean skipBeforeAd;
                private Boolean isUfc;
                private Boolean isZuqiuvip;
                private Boolean isDiamond;
                private Boolean isVip;
                private Boolean isNba;

                public Boolean getIsUfc() {
                    return isUfc;
                }

                public void setIsUfc(Boolean isUfc) {
                    this.isUfc = isUfc;
                }

                public Boolean getSkipBeforeAd() {
                    return skipBeforeAd;
                }

                public void setSkipBeforeAd(Boolean skipBeforeAd) {
                    this.skipBeforeAd = skipBeforeAd;
                }

                public Boolean getIsZuqiuvip() {
                    return isZuqiuvip;
                }

                public void setIsZuqiuvip(Boolean isZuqiuvip) {
                    this.isZuqiuvip = isZuqiuvip;
                }

                public Boolean getIsDiamond() {
                    return isDiamond;
                }

                public void setIsDiamond(Boolean isDiamond) {
                    this.isDiamond = isDiamond;
                }

                public Boolean getIsVip() {
                    return isVip;
                }

                public void setIsVip(Boolean isVip) {
                    this.isVip = isVip;
                }

                public Boolean getIsNba() {
                    return isNba;
                }

                public void setIsNba(Boolean isNba) {
                    this.isNba = isNba;
                }
            }
        }

        /**
         * Structurally the same as the other tier classes. Its matching icon set, if present, is
         * IconsDTO.UfcDTO under the ufc field of the root icons branch.
         */
        public static class UfcDTO {
            private Integer memberGroup;
            private Boolean containMember;
            private String extra;
            private String icons;
            private String title;
            /**
             * Null until set. Every read through it needs a null check first.
             */
            private RightsDTO rights;

            public RightsDTO getRights() {
                return rights;
            }

            public void setRights(RightsDTO rights) {
                this.rights = rights;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Integer getMemberGroup() {
                return memberGroup;
            }

            public void setMemberGroup(Integer memberGroup) {
                this.memberGroup = memberGroup;
            }

            public String getIcons() {
                return icons;
            }

            public void setIcons(String icons) {
                this.icons = icons;
            }

            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public Boolean getContainMember() {
                return containMember;
            }

            public void setContainMember(Boolean containMember) {
                this.containMember = containMember;
            }

            /**
             * Six independent flags. The isUfc flag here is a plain stored value; nothing derives
             * it from which slot holds the tier.
             */
            public static class RightsDTO {
                private Boolean skipBeforeAd;
                private Boolean isUfc;
                private Boolean isZuqiuvip;
                private Boolean isDiamond;
                private Boolean isVip;
                private Boolean isNba;

                public Boolean getIsUfc() {
                    return isUfc;
                }

                public void setIsUfc(Boolean isUfc) {
                    this.isUfc = isUfc;
                }

                public Boolean getSkipBeforeAd() {
                    return skipBeforeAd;
                }

                public void setSkipBeforeAd(Boolean skipBeforeAd) {
                    this.skipBeforeAd = skipBeforeAd;
                }

                public Boolean getIsZuqiuvip() {
                    return isZuqiuvip;
                }

                public void setIsZuqiuvip(Boolean isZuqiuvip) {
                    this.isZuqiuvip = isZuqiuvip;
                }

                public Boolean getIsDiamond() {
                    return isDiamond;
                }

                public void setIsDiamond(Boolean isDiamond) {
                    this.isDiamond = isDiamond;
                }

                public Boolean getIsVip() {
                    return isVip;
                }

                public void setIsVip(Boolean isVip) {
                    this.isVip = isVip;
                }

                public Boolean getIsNba() {
                    return isNba;
                }

                public void setIsNba(Boolean isNba) {
                    this.isNba = isNba;
                }
            }
        }

        /**
         * First of three province_biz tier classes. None of them has a counterpart in IconsDTO,
         * and none shares a type with another.
         */
        public static class ProvinceBizGuangdongDTO {
            private Integer memberGroup;
            private Boolean containMember;
            private String extra;
            private String icons;
            private String title;
            /**
             * Holds its own ProvinceBizGuangdongDTO.RightsDTO; rights objects from the other
             * province classes do not fit.
             */
            private RightsDTO rights;

            public RightsDTO getRights() {
                return rights;
            }

            public void setRights(RightsDTO rights) {
                this.rights = rights;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Integer getMemberGroup() {
                return memberGroup;
            }

            public void setMemberGroup(Integer memberGroup) {
                this.memberGroup = memberGroup;
            }

            public String getIcons() {
                return icons;
            }

            public void setIcons(String icons) {
                this.icons = icons;
            }

            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public Boolean getContainMember() {
                return containMember;
            }

            public void setContainMember(Boolean containMember) {
                this.containMember = containMember;
            }

            /**
             * Flags start as null and change only through the setters below.
             */
            public static class RightsDTO {
                private Boolean skipBeforeAd;
                private Boolean isUfc;
                private Boolean isZuqiuvip;
                private Boolean isDiamond;
                private Boolean isVip;
                private Boolean isNba;

                public Boolean getIsUfc() {
                    return isUfc;
                }

                public void setIsUfc(Boolean isUfc) {
                    this.isUfc = isUfc;
                }

                public Boolean getSkipBeforeAd() {
                    return skipBeforeAd;
                }

                public void setSkipBeforeAd(Boolean skipBeforeAd) {
                    this.skipBeforeAd = skipBeforeAd;
                }

                public Boolean getIsZuqiuvip() {
                    return isZuqiuvip;
                }

                public void setIsZuqiuvip(Boolean isZuqiuvip) {
                    this.isZuqiuvip = isZuqiuvip;
                }

                public Boolean getIsDiamond() {
                    return isDiamond;
                }

                public void setIsDiamond(Boolean isDiamond) {
                    this.isDiamond = isDiamond;
                }

                public Boolean getIsVip() {
                    return isVip;
                }

                public void setIsVip(Boolean isVip) {
                    this.isVip = isVip;
                }

                public Boolean getIsNba() {
                    return isNba;
                }

                public void setIsNba(Boolean isNba) {
                    this.isNba = isNba;
                }
            }
        }

        /**
         * Second province_biz tier class. Same fields as the first, but a separate type with its
         * own slot.
         */
        public static class ProvinceBizGansuDTO {
            private Integer memberGroup;
            private Boolean containMember;
            private String extra;
            private String icons;
            private String title;
            /**
             * Stored as given. A caller who later edits the passed RightsDTO also changes what
             * this tier reports.
             */
            private RightsDTO rights;

            public RightsDTO getRights() {
                return rights;
            }

            public void setRights(RightsDTO rights) {
                this.rights = rights;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Integer getMemberGroup() {
                return memberGroup;
            }

            public void setMemberGroup(Integer memberGroup) {
                this.memberGroup = memberGroup;
            }

            public String getIcons() {
                return icons;
            }

            public void setIcons(String icons) {
                this.icons = icons;
            }

            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public Boolean getContainMember() {
                return containMember;
            }

            public void setContainMember(Boolean containMember) {
                this.containMember = containMember;
            }

            /**
             * Follows the three-state rule: TRUE, FALSE or unset null.
             */
            public static class RightsDTO {
                private Boolean skipBeforeAd;
                private Boolean isUfc;
                private Boolean isZuqiuvip;
                private Boolean isDiamond;
                private Boolean isVip;
                private Boolean isNba;

                public Boolean getIsUfc() {
                    return isUfc;
                }

                public void setIsUfc(Boolean isUfc) {
                    this.isUfc = isUfc;
                }

                public Boolean getSkipBeforeAd() {
                    return skipBeforeAd;
                }

                public void setSkipBeforeAd(Boolean skipBeforeAd) {
                    this.skipBeforeAd = skipBeforeAd;
                }

                public Boolean getIsZuqiuvip() {
                    return isZuqiuvip;
                }

                public void setIsZuqiuvip(Boolean isZuqiuvip) {
                    this.isZuqiuvip = isZuqiuvip;
                }

                public Boolean getIsDiamond() {
                    return isDiamond;
                }

                public void setIsDiamond(Boolean isDiamond) {
                    this.isDiamond = isDiamond;
                }

                public Boolean getIsVip() {
                    return isVip;
                }

                public void setIsVip(Boolean isVip) {
                    this.isVip = isVip;
                }

                public Boolean getIsNba() {
                    return isNba;
                }

                public void setIsNba(Boolean isNba) {
                    this.isNba = isNba;
                }
            }
        }

        /**
         * Held by the diamond slot. Its icon counterpart is IconsDTO.DiamondDTO, while
         * BlackDiamondDTO is unrelated to this class.
         */
        public static class DiamondDTO {
            private Integer memberGroup;
            private Boolean containMember;
            private String extra;
            private String icons;
            private String title;
            /**
             * Typed as DiamondDTO.RightsDTO. Its isDiamond flag is a stored value, not derived
             * from the class.
             */
            private RightsDTO rights;

            public RightsDTO getRights() {
                return rights;
            }

            public void setRights(RightsDTO rights) {
                this.rights = rights;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Integer getMemberGroup() {
                return memberGroup;
            }

            public void setMemberGroup(Integer memberGroup) {
                this.memberGroup = memberGroup;
            }

            public String getIcons() {
                return icons;
            }

            public void setIcons(String icons) {
                this.icons = icons;
            }

            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public Boolean getContainMember() {
                return containMember;
            }

            public void setContainMember(Boolean containMember) {
                this.containMember = containMember;
            }

            /**
             * A separate type from BlackDiamondDTO.RightsDTO, even though every field matches.
             */
            public static class RightsDTO {
                private Boolean skipBeforeAd;
                private Boolean isUfc;
                private Boolean isZuqiuvip;
                private Boolean isDiamond;
                private Boolean isVip;
                private Boolean isNba;

                public Boolean getIsUfc() {
                    return isUfc;
                }

                public void setIsUfc(Boolean isUfc) {
                    this.isUfc = isUfc;
                }

                public Boolean getSkipBeforeAd() {
                    return skipBeforeAd;
                }

                public void setSkipBeforeAd(Boolean skipBeforeAd) {
                    this.skipBeforeAd = skipBeforeAd;
                }

                public Boolean getIsZuqiuvip() {
                    return isZuqiuvip;
                }

                public void setIsZuqiuvip(Boolean isZuqiuvip) {
                    this.isZuqiuvip = isZuqiuvip;
                }

                public Boolean getIsDiamond() {
                    return isDiamond;
                }

                public void setIsDiamond(Boolean isDiamond) {
                    this.isDiamond = isDiamond;
                }

                public Boolean getIsVip() {
                    return isVip;
                }

                public void setIsVip(Boolean isVip) {
                    this.isVip = isVip;
                }

                public Boolean getIsNba() {
                    return isNba;
                }

                public void setIsNba(Boolean isNba) {
                    this.isNba = isNba;
                }
            }
        }

        /**
         * Third province_biz tier class. It shares the shape of the other two, has no IconsDTO
         * counterpart, and is kept in its own slot.
         */
        public static class ProvinceBizGuangzhouDTO {
            private Integer memberGroup;
            private Boolean containMember;
            private String extra;
            private String icons;
            private String title;
            /**
             * Holds ProvinceBizGuangzhouDTO.RightsDTO only; the other two province classes' rights
             * types are not interchangeable with it.
             */
            private RightsDTO rights;

            public RightsDTO getRights() {
                return rights;
            }

            public void setRights(RightsDTO rights) {
                this.rights = rights;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Integer getMemberGroup() {
                return memberGroup;
            }

            public void setMemberGroup(Integer memberGroup) {
                this.memberGroup = memberGroup;
            }

            public String getIcons() {
                return icons;
            }

            public void setIcons(String icons) {
                this.icons = icons;
            }

            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public Boolean getContainMember() {
                return containMember;
            }

            public void setContainMember(Boolean containMember) {
                this.containMember = containMember;
            }

            /**
             * Six flags, each null until set.
             */
            public static class RightsDTO {
                private Boolean skipBeforeAd;
                private Boolean isUfc;
                private Boolean isZuqiuvip;
                private Boolean isDiamond;
                private Boolean isVip;
                private Boolean isNba;

                public Boolean getIsUfc() {
                    return isUfc;
                }

                public void setIsUfc(Boolean isUfc) {
                    this.isUfc = isUfc;
                }

                public Boolean getSkipBeforeAd() {
                    return skipBeforeAd;
                }

                public void setSkipBeforeAd(Boolean skipBeforeAd) {
                    this.skipBeforeAd = skipBeforeAd;
                }

                public Boolean getIsZuqiuvip() {
                    return isZuqiuvip;
                }

                public void setIsZuqiuvip(Boolean isZuqiuvip) {
                    this.isZuqiuvip = isZuqiuvip;
                }

                public Boolean getIsDiamond() {
                    return isDiamond;
                }

                public void setIsDiamond(Boolean isDiamond) {
                    this.isDiamond = isDiamond;
                }

                public Boolean getIsVip() {
                    return isVip;
                }

                public void setIsVip(Boolean isVip) {
                    this.isVip = isVip;
                }

                public Boolean getIsNba() {
                    return isNba;
                }

                public void setIsNba(Boolean isNba) {
                    this.isNba = isNba;
                }
            }
        }

        /**
         * Held by the golden_sub slot, apart from golden. The icons branch has a same-named
         * golden_sub field of type IconsDTO.GoldenSubDTO.
         */
        public static class GoldenSubDTO {
            private Integer memberGroup;
            private Boolean containMember;
            private String extra;
            private String icons;
            private String title;
            /**
             * Independent of the rights in the golden slot. Changing one tier's flags leaves the
             * other's untouched.
             */
            private RightsDTO rights;

            public RightsDTO getRights() {
                return rights;
            }

            public void setRights(RightsDTO rights) {
                this.rights = rights;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Integer getMemberGroup() {
                return memberGroup;
            }

            public void setMemberGroup(Integer memberGroup) {
                this.memberGroup = memberGroup;
            }

            public String getIcons() {
                return icons;
            }

            public void setIcons(String icons) {
                this.icons = icons;
            }

            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public Boolean getContainMember() {
                return containMember;
            }

            public void setContainMember(Boolean containMember) {
                this.containMember = containMember;
            }

            /**
             * Last tier rights class in this branch. Like the others, a distinct type with the
             * same six Boolean fields.
             */
            public static class RightsDTO {
                private Boolean skipBeforeAd;
                private Boolean isUfc;
                private Boolean isZuqiuvip;
                private Boolean isDiamond;
                private Boolean isVip;
                private Boolean isNba;

                public Boolean getIsUfc() {
                    return isUfc;
                }

                public void setIsUfc(Boolean isUfc) {
                    this.isUfc = isUfc;
                }

                public Boolean getSkipBeforeAd() {
                    return skipBeforeAd;
                }

                public void setSkipBeforeAd(Boolean skipBeforeAd) {
                    this.skipBeforeAd = skipBeforeAd;
                }

                public Boolean getIsZuqiuvip() {
                    return isZuqiuvip;
                }

                public void setIsZuqiuvip(Boolean isZuqiuvip) {
                    this.isZuqiuvip = isZuqiuvip;
                }

                public Boolean getIsDiamond() {
                    return isDiamond;
                }

                public void setIsDiamond(Boolean isDiamond) {
                    this.isDiamond = isDiamond;
                }

                public Boolean getIsVip() {
                    return isVip;
                }

                public void setIsVip(Boolean isVip) {
                    this.isVip = isVip;
                }

                public Boolean getIsNba() {
                    return isNba;
                }

                public void setIsNba(Boolean isNba) {
                    this.isNba = isNba;
                }
            }
        }
    }

    /**
     * The second top-level branch. Its position after MemberInfosDTO has no effect on
     * initialisation, and it stays null until setIcons runs. It shares the name icons with the
     * per-tier String field but has type IconsDTO.
     */
    private IconsDTO icons;

    /**
     * Returns the stored IconsDTO itself, so edits through it change this bean.
     */
    public IconsDTO getIcons() {
        return icons;
    }

    /**
     * Replaces the whole icons branch at once. Passing null drops all icon sets.
     */
    public void setIcons(IconsDTO icons) {
        this.icons = icons;
    }

    /**
     * Eleven slots, each holding six icon strings and nothing else: no title, group or rights.
     * Within this class, simple names like GoldenDTO resolve to IconsDTO's own nested classes, not
     * MemberInfosDTO's.
     */
    public static class IconsDTO {
        /**
         * Each slot is typed by its own nested class, so an icon set made for one slot cannot be
         * stored in another.
         */
        private GoldenSubDTO golden_sub;
        /**
         * Spelled trial_5g, while the memberInfos branch spells its slot trail_5g.
         */
        private Trial5gDTO trial_5g;
        private BlackDiamondDTO black_diamond;
        private UfcDTO ufc;
        private GoldenDTO golden;
        private NbaDTO nba;
        private ZuqiuvipDTO zuqiuvip;
        /**
         * The slots after this point hold the same kind of data; the blank line does not change
         * anything.
         */
        private MaDTO ma;

        private TrialDTO trial;
        private NonmemberDTO nonmember;
        private DiamondDTO diamond;

        /**
         * Returns the stored object. Edits to its icon strings land in this IconsDTO.
         */
        public GoldenSubDTO getGolden_sub() {
            return golden_sub;
        }

        public void setGolden_sub(GoldenSubDTO golden_sub) {
            this.golden_sub = golden_sub;
        }

        public ZuqiuvipDTO getZuqiuvip() {
            return zuqiuvip;
        }

        public void setZuqiuvip(ZuqiuvipDTO zuqiuvip) {
            this.zuqiuvip = zuqiuvip;
        }

        public DiamondDTO getDiamond() {
            return diamond;
        }

        public void setDiamond(DiamondDTO diamond) {
            this.diamond = diamond;
        }

        public UfcDTO getUfc() {
            return ufc;
        }

        public void setUfc(UfcDTO ufc) {
            this.ufc = ufc;
        }

        public MaDTO getMa() {
            return ma;
        }

        public void setMa(MaDTO ma) {
            this.ma = ma;
        }

        public GoldenDTO getGolden() {
            return golden;
        }

        public void setGolden(GoldenDTO golden) {
            this.golden = golden;
        }

        public BlackDiamondDTO getBlack_diamond() {
            return black_diamond;
        }

        public void setBlack_diamond(BlackDiamondDTO black_diamond) {
            this.black_diamond = black_diamond;
        }

        public NbaDTO getNba() {
            return nba;
        }

        public void setNba(NbaDTO nba) {
            this.nba = nba;
        }

        public NonmemberDTO getNonmember() {
            return nonmember;
        }

        public void setNonmember(NonmemberDTO nonmember) {
            this.nonmember = nonmember;
        }

        public TrialDTO getTrial() {
            return trial;
        }

        public void setTrial(TrialDTO trial) {
            this.trial = trial;
        }

        public Trial5gDTO getTrial_5g() {
            return trial_5g;
        }

        public void setTrial_5g(Trial5gDTO trial_5g) {
            this.trial_5g = trial_5g;
        }

        /**
         * Six String fields, stored as given with no format, null or empty check. This class is
         * unrelated to MemberInfosDTO.GoldenSubDTO despite the shared simple name.
         */
        public static class GoldenSubDTO {
            /**
             * Each of the six icon fields is independent. Setting smallIcon leaves the rest as
             * they were, null if never set.
             */
            private String smallIcon;
            private String badgeIcon;
            private String barrageIcon;
            private String personalInfoIcon;
            private String personalCenterIcon;
            private String teamBorderIcon;

            /**
             * Returns null when unset. Callers choosing which icon to show must handle a missing
             * value themselves.
             */
            public String getPersonalCenterIcon() {
                return personalCenterIcon;
            }

            public void setPersonalCenterIcon(String personalCenterIcon) {
                this.personalCenterIcon = personalCenterIcon;
            }

            public String getTeamBorderIcon() {
                return teamBorderIcon;
            }

            public void setTeamBorderIcon(String teamBorderIcon) {
                this.teamBorderIcon = teamBorderIcon;
            }

            public String getBadgeIcon() {
                return badgeIcon;
            }

            public void setBadgeIcon(String badgeIcon) {
                this.badgeIcon = badgeIcon;
            }

            public String getPersonalInfoIcon() {
                return personalInfoIcon;
            }

            public void setPersonalInfoIcon(String personalInfoIcon) {
                this.personalInfoIcon = personalInfoIcon;
            }

            public String getBarrageIcon() {
                return barrageIcon;
            }

            public void setBarrageIcon(String barrageIcon) {
                this.barrageIcon = barrageIcon;
            }

            public String getSmallIcon() {
                return smallIcon;
            }

            public void setSmallIcon(String smallIcon) {
                this.smallIcon = smallIcon;
            }
        }

        /**
         * Matches the other icon classes in shape. Its slot name, trial_5g, differs in spelling
         * from the memberInfos slot trail_5g.
         */
        public static class Trial5gDTO {
            /**
             * Stored verbatim; nothing here joins or checks these strings.
             */
            private String smallIcon;
            private String badgeIcon;
            private String barrageIcon;
            private String personalInfoIcon;
            private String personalCenterIcon;
            private String teamBorderIcon;

            public String getPersonalCenterIcon() {
                return personalCenterIcon;
            }

            public void setPersonalCenterIcon(String personalCenterIcon) {
                this.personalCenterIcon = personalCenterIcon;
            }

            public String getTeamBorderIcon() {
                return teamBorderIcon;
            }

            public void setTeamBorderIcon(String teamBorderIcon) {
                this.teamBorderIcon = teamBorderIcon;
            }

            public String getBadgeIcon() {
                return badgeIcon;
            }

            public void setBadgeIcon(String badgeIcon) {
                this.badgeIcon = badgeIcon;
            }

            public String getPersonalInfoIcon() {
                return personalInfoIcon;
            }

            public void setPersonalInfoIcon(String personalInfoIcon) {
                this.personalInfoIcon = personalInfoIcon;
            }

            public String getBarrageIcon() {
                return barrageIcon;
            }

            public void setBarrageIcon(String barrageIcon) {
                this.barrageIcon = barrageIcon;
            }

            public String getSmallIcon() {
                return smallIcon;
            }

            public void setSmallIcon(String smallIcon) {
                this.smallIcon = smallIcon;
            }
        }

        /**
         * Icon set under black_diamond. It is a different class from IconsDTO.DiamondDTO, with no
         * shared supertype.
         */
        public static class BlackDiamondDTO {
            /**
             * A newly built instance has all six strings null until their setters run.
             */
            private String smallIcon;
            private String badgeIcon;
            private String barrageIcon;
            private String personalInfoIcon;
            private String personalCenterIcon;
            private String teamBorderIcon;

            public String getPersonalCenterIcon() {
                return personalCenterIcon;
            }

            public void setPersonalCenterIcon(String personalCenterIcon) {
                this.personalCenterIcon = personalCenterIcon;
            }

            public String getTeamBorderIcon() {
                return teamBorderIcon;
            }

            public void setTeamBorderIcon(String teamBorderIcon) {
                this.teamBorderIcon = teamBorderIcon;
            }

            public String getBadgeIcon() {
                return badgeIcon;
            }

            public void setBadgeIcon(String badgeIcon) {
                this.badgeIcon = badgeIcon;
            }

            public String getPersonalInfoIcon() {
                return personalInfoIcon;
            }

            public void setPersonalInfoIcon(String personalInfoIcon) {
                this.personalInfoIcon = personalInfoIcon;
            }

            public String getBarrageIcon() {
                return barrageIcon;
            }

            public void setBarrageIcon(String barrageIcon) {
                this.barrageIcon = barrageIcon;
            }

            public String getSmallIcon() {
                return smallIcon;
            }

            public void setSmallIcon(String smallIcon) {
                this.smallIcon = smallIcon;
            }
        }

        /**
         * Icon set under the ufc slot. Six strings, each independent of the others.
         */
        public static class UfcDTO {
            /**
             * No defaults are applied; an unset icon string stays null.
             */
            private String smallIcon;
            private String badgeIcon;
            private String barrageIcon;
            private String personalInfoIcon;
            private String personalCenterIcon;
            private String teamBorderIcon;

            public String getPersonalCenterIcon() {
                return personalCenterIcon;
            }

            public void setPersonalCenterIcon(String personalCenterIcon) {
                this.personalCenterIcon = personalCenterIcon;
            }

            public String getTeamBorderIcon() {
                return teamBorderIcon;
            }

            public void setTeamBorderIcon(String teamBorderIcon) {
                this.teamBorderIcon = teamBorderIcon;
            }

            public String getBadgeIcon() {
                return badgeIcon;
            }

            public void setBadgeIcon(String badgeIcon) {
                this.badgeIcon = badgeIcon;
            }

            public String getPersonalInfoIcon() {
                return personalInfoIcon;
            }

            public void setPersonalInfoIcon(String personalInfoIcon) {
                this.personalInfoIcon = personalInfoIcon;
            }

            public String getBarrageIcon() {
                return barrageIcon;
            }

            public void setBarrageIcon(String barrageIcon) {
                this.barrageIcon = barrageIcon;
            }

            public String getSmallIcon() {
                return smallIcon;
            }

            public void setSmallIcon(String smallIcon) {
                this.smallIcon = smallIcon;
            }
        }

        /**
         * Icon set under golden. It is IconsDTO.GoldenDTO, separate from the
         * MemberInfosDTO.GoldenDTO that carries title and rights.
         */
        public static class GoldenDTO {
            /**
             * Its smallIcon is unrelated to the single icons string on the member-side GoldenDTO;
             * nothing copies one into the other.
             */
            private String smallIcon;
            private String badgeIcon;
            private String barrageIcon;
            private String personalInfoIcon;
            private String personalCenterIcon;
            private String teamBorderIcon;

            public String getPersonalCenterIcon() {
                return personalCenterIcon;
            }

            public void setPersonalCenterIcon(String personalCenterIcon) {
                this.personalCenterIcon = personalCenterIcon;
            }

            public String getTeamBorderIcon() {
                return teamBorderIcon;
            }

            public void setTeamBorderIcon(String teamBorderIcon) {
                this.teamBorderIcon = teamBorderIcon;
            }

            public String getBadgeIcon() {
                return badgeIcon;
            }

            public void setBadgeIcon(String badgeIcon) {
                this.badgeIcon = badgeIcon;
            }

            public String getPersonalInfoIcon() {
                return personalInfoIcon;
            }

            public void setPersonalInfoIcon(String personalInfoIcon) {
                this.personalInfoIcon = personalInfoIcon;
            }

            public String getBarrageIcon() {
                return barrageIcon;
            }

            public void setBarrageIcon(String barrageIcon) {
                this.barrageIcon = barrageIcon;
            }

            public String getSmallIcon() {
                return smallIcon;
            }

            public void setSmallIcon(String smallIcon) {
                this.smallIcon = smallIcon;
            }
        }

        /**
         * Icon set under nba. Same six-string shape as the other icon classes, as its own type.
         */
        public static class NbaDTO {
            /**
             * Each setter stores the given String as is, null included.
             */
            private String smallIcon;
            private String badgeIcon;
            private String barrageIcon;
            private String personalInfoIcon;
            private String personalCenterIcon;
            private String teamBorderIcon;

            public String getPersonalCenterIcon() {
                return personalCenterIcon;
            }

            public void setPersonalCenterIcon(String personalCenterIcon) {
                this.personalCenterIcon = personalCenterIcon;
            }

            public String getTeamBorderIcon() {
                return teamBorderIcon;
            }

            public void setTeamBorderIcon(String teamBorderIcon) {
                this.teamBorderIcon = teamBorderIcon;
            }

            public String getBadgeIcon() {
                return badgeIcon;
            }

            public void setBadgeIcon(String badgeIcon) {
                this.badgeIcon = badgeIcon;
            }

            public String getPersonalInfoIcon() {
                return personalInfoIcon;
            }

            public void setPersonalInfoIcon(String personalInfoIcon) {
                this.personalInfoIcon = personalInfoIcon;
            }

            public String getBarrageIcon() {
                return barrageIcon;
            }

            public void setBarrageIcon(String barrageIcon) {
                this.barrageIcon = barrageIcon;
            }

            public String getSmallIcon() {
                return smallIcon;
            }

            public void setSmallIcon(String smallIcon) {
                this.smallIcon = smallIcon;
            }
        }

        /**
         * Icon set under ma. It shares the simple name MaDTO with the member-side class, so code
         * outside must qualify which one it uses.
         */
        public static class MaDTO {
            /**
             * Null until set, like every icon string here.
             */
            private String smallIcon;
            private String badgeIcon;
            private String barrageIcon;
            private String personalInfoIcon;
            private String personalCenterIcon;
            private String teamBorderIcon;

            public String getPersonalCenterIcon() {
                return personalCenterIcon;
            }

            public void setPersonalCenterIcon(String personalCenterIcon) {
                this.personalCenterIcon = personalCenterIcon;
            }

            public String getTeamBorderIcon() {
                return teamBorderIcon;
            }

            public void setTeamBorderIcon(String teamBorderIcon) {
                this.teamBorderIcon = teamBorderIcon;
            }

            public String getBadgeIcon() {
                return badgeIcon;
            }

            public void setBadgeIcon(String badgeIcon) {
                this.badgeIcon = badgeIcon;
            }

            public String getPersonalInfoIcon() {
                return personalInfoIcon;
            }

            public void setPersonalInfoIcon(String personalInfoIcon) {
                this.personalInfoIcon = personalInfoIcon;
            }

            public String getBarrageIcon() {
                return barrageIcon;
            }

            public void setBarrageIcon(String barrageIcon) {
                this.barrageIcon = barrageIcon;
            }

            public String getSmallIcon() {
                return smallIcon;
            }

            public void setSmallIcon(String smallIcon) {
                this.smallIcon = smallIcon;
            }
        }

        /**
         * Icon set under trial. It is not linked to Trial5gDTO, which sits in its own slot.
         */
        public static class TrialDTO {
            /**
             * Strings are kept exactly as supplied, with no trimming.
             */
            private String smallIcon;
            private String badgeIcon;
            private String barrageIcon;
            private String personalInfoIcon;
            private String personalCenterIcon;
            private String teamBorderIcon;

            public String getPersonalCenterIcon() {
                return personalCenterIcon;
            }

            public void setPersonalCenterIcon(String personalCenterIcon) {
                this.personalCenterIcon = personalCenterIcon;
            }

            public String getTeamBorderIcon() {
                return teamBorderIcon;
            }

            public void setTeamBorderIcon(String teamBorderIcon) {
                this.teamBorderIcon = teamBorderIcon;
            }

            public String getBadgeIcon() {
                return badgeIcon;
            }

            public void setBadgeIcon(String badgeIcon) {
                this.badgeIcon = badgeIcon;
            }

            public String getPersonalInfoIcon() {
                return personalInfoIcon;
            }

            public void setPersonalInfoIcon(String personalInfoIcon) {
                this.personalInfoIcon = personalInfoIcon;
            }

            public String getBarrageIcon() {
                return barrageIcon;
            }

            public void setBarrageIcon(String barrageIcon) {
                this.barrageIcon = barrageIcon;
            }

            public String getSmallIcon() {
                return smallIcon;
            }

            public void setSmallIcon(String smallIcon) {
                this.smallIcon = smallIcon;
            }
        }

        /**
         * Icon set under nonmember, paired by name with the memberInfos nonmember slot.
         */
        public static class NonmemberDTO {
            /**
             * An empty string and null are both stored as given. This class treats them as
             * different values.
             */
            private String smallIcon;
            private String badgeIcon;
            private String barrageIcon;
            private String personalInfoIcon;
            private String personalCenterIcon;
            private String teamBorderIcon;

            public String getPersonalCenterIcon() {
                return personalCenterIcon;
            }

            public void setPersonalCenterIcon(String personalCenterIcon) {
                this.personalCenterIcon = personalCenterIcon;
            }

            public String getTeamBorderIcon() {
                return teamBorderIcon;
            }

            public void setTeamBorderIcon(String teamBorderIcon) {
                this.teamBorderIcon = teamBorderIcon;
            }

            public String getBadgeIcon() {
                return badgeIcon;
            }

            public void setBadgeIcon(String badgeIcon) {
                this.badgeIcon = badgeIcon;
            }

            public String getPersonalInfoIcon() {
                return personalInfoIcon;
            }

            public void setPersonalInfoIcon(String personalInfoIcon) {
                this.personalInfoIcon = personalInfoIcon;
            }

            public String getBarrageIcon() {
                return barrageIcon;
            }

            public void setBarrageIcon(String barrageIcon) {
                this.barrageIcon = barrageIcon;
            }

            public String getSmallIcon() {
                return smallIcon;
            }

            public void setSmallIcon(String smallIcon) {
                this.smallIcon = smallIcon;
            }
        }

        /**
         * Icon set under zuqiuvip, one of the eleven slots whose name also appears in memberInfos.
         */
        public static class ZuqiuvipDTO {
            /**
             * Each of the six strings has its own getter and setter. Nothing reads them as a
             * group.
             */
            private String smallIcon;
            private String badgeIcon;
            private String barrageIcon;
            private String personalInfoIcon;
            private String personalCenterIcon;
            private String teamBorderIcon;

            public String getPersonalCenterIcon() {
                return personalCenterIcon;
            }

            public void setPersonalCenterIcon(String personalCenterIcon) {
                this.personalCenterIcon = personalCenterIcon;
            }

            public String getTeamBorderIcon() {
                return teamBorderIcon;
            }

            public void setTeamBorderIcon(String teamBorderIcon) {
                this.teamBorderIcon = teamBorderIcon;
            }

            public String getBadgeIcon() {
                return badgeIcon;
            }

            public void setBadgeIcon(String badgeIcon) {
                this.badgeIcon = badgeIcon;
            }

            public String getPersonalInfoIcon() {
                return personalInfoIcon;
            }

            public void setPersonalInfoIcon(String personalInfoIcon) {
                this.personalInfoIcon = personalInfoIcon;
            }

            public String getBarrageIcon() {
                return barrageIcon;
            }

            public void setBarrageIcon(String barrageIcon) {
                this.barrageIcon = barrageIcon;
            }

            public String getSmallIcon() {
                return smallIcon;
            }

            public void setSmallIcon(String smallIcon) {
                this.smallIcon = smallIcon;
            }
        }

        /**
         * Icon set under diamond, separate from black_diamond's class.
         */
        public static class DiamondDTO {
            /**
             * Like every icon field here, a plain String that starts as null.
             */
            private String smallIcon;
            private String badgeIcon;
            private String barrageIcon;
            private String personalInfoIcon;
            private String personalCenterIcon;
            private String teamBorderIcon;

            /**
             * Returns the stored String directly; since Strings are immutable, the caller cannot
             * change this bean through it.
             */
            public String getPersonalCenterIcon() {
                return personalCenterIcon;
            }

            public void setPersonalCenterIcon(String personalCenterIcon) {
                this.personalCenterIcon = personalCenterIcon;
            }

            public String getTeamBorderIcon() {
                return teamBorderIcon;
            }

            public void setTeamBorderIcon(String teamBorderIcon) {
                this.teamBorderIcon = teamBorderIcon;
            }

            public String getBadgeIcon() {
                return badgeIcon;
            }

            public void setBadgeIcon(String badgeIcon) {
                this.badgeIcon = badgeIcon;
            }

            public String getPersonalInfoIcon() {
                return personalInfoIcon;
            }

            public void setPersonalInfoIcon(String personalInfoIcon) {
                this.personalInfoIcon = personalInfoIcon;
            }

            public String getBarrageIcon() {
                return barrageIcon;
            }

            public void setBarrageIcon(String barrageIcon) {
                this.barrageIcon = barrageIcon;
            }

            public String getSmallIcon() {
                return smallIcon;
            }

            public void setSmallIcon(String smallIcon) {
                this.smallIcon = smallIcon;
            }
        }
    }
}
