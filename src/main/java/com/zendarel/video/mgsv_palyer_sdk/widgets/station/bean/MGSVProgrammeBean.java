/*
 * Holds a programme schedule: a list of day entries, each with a date-string name and a list of
 * show entries. ProgramBean parses its name with the pattern yyyy年MM月dd日 and compares only the day
 * of month with the current clock. From that it derives a relative label, a signed day offset and
 * a VIP flag. Every list getter and add method creates an empty list when the field is null, so a
 * null passed to a setter never reaches callers.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.utils.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MGSVProgrammeBean {
    private List<ProgramBean> program;

    public MGSVProgrammeBean() {
        this.program = new ArrayList<>();
    }

    public List<ProgramBean> getProgram() {
        if (program == null) {
            program = new ArrayList<>();
        }
        return program;
    }

    public void setProgram(List<ProgramBean> program) {
        this.program = program;
    }

    public void addProgram(ProgramBean data) {
        if (this.program == null) {
            this.program = new ArrayList<>();
        }
        this.program.add(data);
    }

    /**
     * One day of the schedule. programName keeps the raw date string, and each derived value is
     * recomputed from the current time on every call.
     */
    public static class ProgramBean {

        private String programName;
        private List<ProgramContentBean> content;

        public ProgramBean() {
            this.content = new ArrayList<>();
        }

        /**
         * Relies on getConvertProgramName mapping a same-day date to exactly this label.
         */
        public boolean isToday() {
            return getProgramName().equals("今天");
        }

        public String getProgramName() {
            return getConvertProgramName(programName);
        }

        /**
         * Returns the parsed day of month minus today's day of month, the opposite sign of the
         * difference in getConvertProgramName, so day 17 on the 15th gives 2. A name that doesn't
         * match the pattern is logged and gives 0, the same result as today.
         */
        public int getDateDelay() {
            SimpleDateFormat sdf = new SimpleDateFormat("dd", Locale.getDefault());
            try {
                SimpleDateFormat sdf_0 = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
                Date data = sdf_0.parse(programName);
                Date date = new Date(System.currentTimeMillis());
                return Integer.parseInt(sdf.format(data)) - Integer.parseInt(sdf.format(date));
            } catch (Exception e) {
                MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
            }
            return 0;

        }

        /**
         * Computes today's day minus the parsed day: -1 gives the tomorrow label, 0 today, 1
         * yesterday (that label keeps a trailing space), and any other value the MM月dd日 form of
         * the parsed date. With today the 15th, a name ending in 16日 gives -1. Months and years
         * are not compared. When parsing fails, the exception is logged and the input is returned
         * unchanged.
         */
        private String getConvertProgramName(String pName) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            SimpleDateFormat sdf_1 = new SimpleDateFormat("dd");

            try {
                Date data = sdf.parse(pName);
                Date date = new Date(System.currentTimeMillis());

                int djst = NumberUtils.str2Int(sdf_1.format(date)) - NumberUtils.str2Int(sdf_1.format(data));

                switch (djst) {
                    case -1:
                        pName = "明天";
                        break;
                    case 0:
                        pName = "今天";
                        break;
                    case 1:
                        pName = "昨天 ";
                        break;
                    default:
                        SimpleDateFormat sdf_0 = new SimpleDateFormat("MM月dd日");
                        pName = sdf_0.format(data);
                }
            } catch (Exception e) {
                MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
            }
            return pName;
        }

        /**
         * Returns false only when parsing succeeds and the days of month differ by less than 2, so
         * yesterday, today and tomorrow are not VIP. A gap of 3 days or a name that can't be
         * parsed returns true.
         */
        public boolean isVipProgram() {
            SimpleDateFormat sdf_1 = new SimpleDateFormat("dd");
            try {
                SimpleDateFormat sdf_0 = new SimpleDateFormat("yyyy年MM月dd日");
                Date data = sdf_0.parse(programName);
                Date date = new Date(System.currentTimeMillis());
                int djst = Math.abs(NumberUtils.str2Int(sdf_1.format(date)) - NumberUtils.str2Int(sdf_1.format(data)));
                if (djst < 2) return false;
            } catch (Exception e) {
                MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
            }
            return true;
        }

        public void setProgramName(String programName) {
            this.programName = programName;
        }

        public List<ProgramContentBean> getContent() {
            if (content == null) {
                content = new ArrayList<>();
            }
            return content;
        }

        public void setContent(List<ProgramContentBean> content) {
            this.content = content;
        }

        public void addContent(ProgramContentBean data) {
            if (this.content == null) {
                this.content = new ArrayList<>();
            }
            this.content.add(data);
        }

    }


    /**
     * One show within a day: a plain holder whose status defaults to 0 when never set.
     */
    public static class ProgramContentBean {

        private String contId;
        private String contName;
        private String endHours;
        private String endTime;
        private String pID;
        private String sequence;
        private String startHours;
        private String startTime;
        private int status;

        public String getContId() {
            return contId;
        }

        public void setContId(String contId) {
            this.contId = contId;
        }

        public String getContName() {
            return contName;
        }

        public void setContName(String contName) {
            this.contName = contName;
        }

        public String getEndHours() {
            return endHours;
        }

        public void setEndHours(String endHours) {
            this.endHours = endHours;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getpID() {
            return pID;
        }

        public void setpID(String pID) {
            this.pID = pID;
        }

        public String getSequence() {
            return sequence;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        public String getStartHours() {
            return startHours;
        }

        public void setStartHours(String startHours) {
            this.startHours = startHours;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }


}
