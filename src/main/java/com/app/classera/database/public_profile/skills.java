/*
 * Holds one skill as plain strings: an id, the skill name and a level word. SkillsAdapter reads
 * the level and expects one of its named levels, so any other text shows as 0%.
 */
package com.app.classera.database.public_profile;

public class skills {
   String id;
    String skill;
    String skillsLevel;

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getSkillsLevel() {
        return skillsLevel;
    }

    public void setSkillsLevel(String skillsLevel) {
        this.skillsLevel = skillsLevel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
