/*
 * Parses a list of type/status pairs from JSON and, through isTypeStatusOpen, answers whether a
 * given type is switched on.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * Which functions a project has switched on, by type (such as "share"); status 1 is on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModuleSettings implements Serializable {

    private List<TypeStatus> items;

    public List<TypeStatus> getItems() {
        return items;
    }

    public void setItems(List<TypeStatus> items) {
        this.items = items;
    }

    /**
     * Scans the items in order and decides on the first entry whose type equals the argument, so
     * later duplicates are never consulted. For example, entries (share,0),(share,1) give false. A
     * null list or no match also gives false. The type argument must not be null, because equals
     * is called on it.
     */
    public boolean isTypeStatusOpen(String type) {
        if (items != null) {
            for (TypeStatus item : items) {
                if (type.equals(item.getType())) {
                    return item.getStatus() == 1;
                }
            }
        }
        return false;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TypeStatus implements Serializable {

        private String type;
        private int status;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
