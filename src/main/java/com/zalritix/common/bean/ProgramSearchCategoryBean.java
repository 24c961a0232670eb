/*
 * Holds the category list of a search result, where each entry carries one psType string. The list
 * is null until it is set and is returned as held, not copied.
 */
package com.zalritix.common.bean;

import java.util.List;

/**
 * Programme categories of a search result, one tab each.
 */
public class ProgramSearchCategoryBean {
    private List<CategoryListDTO> categoryList;

    public List<CategoryListDTO> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryListDTO> categoryList) {
        this.categoryList = categoryList;
    }

    public static class CategoryListDTO {
        /**
         * psType is stored as given; its meaning comes from the code that reads it.
         */
        private String psType;

        public String getPsType() {
            return psType;
        }

        public void setPsType(String psType) {
            this.psType = psType;
        }
    }
}
