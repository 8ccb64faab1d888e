/*
 * Extends VoiceDetailEntity with two string fields, a category and an objective, each set and read
 * through plain accessors. Fixed Chinese labels for four objectives and two categories sit beside
 * them as private constants.
 */
package com.dalsaria.ralrerix.voice.entity.detail.education;

import com.dalsaria.ralrerix.voice.entity.VoiceDetailEntity;

public class SelectSkillDetail extends VoiceDetailEntity {
    /**
     * Stored exactly as given. The setters take any value, including null, and check nothing
     * against the constants below.
     */
    private String category;
    private String objective;

    private static final String OBJECTIVE_FRUIT = "水果";
    private static final String OBJECTIVE_ANIMAL = "动物";
    private static final String OBJECTIVE_VEGETABLE = "蔬菜";
    private static final String OBJECTIVE_COLOR = "颜色";

    private static final String CATEGORY_PRACTICE = "练习";
    private static final String CATEGORY_STUDY = "学习";

    public void setCategory(String category) {
        this.category = category;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    public String getCategory() {
        return category;
    }

    public String getObjective() {
        return objective;
    }
}
