/*
 * Represents a car brand row in the "brand" table, mapped through @Column keys, and reports its
 * initial as the group name so Groupable consumers can bucket brands by first letter. Instances
 * come either empty from the no-arg constructor or filled from an APIS.MasterType response.
 */
package com.drarono.autoknow.model;

import com.drarono.autoknow.annotation.Column;
import com.drarono.autoknow.annotation.Groupable;
import com.drarono.autoknow.annotation.Table;
import com.drarono.autoknow.net.api.APIS;

@Table(MasterModel.TABLE_NAME)
public class MasterModel extends AutoKnowModel implements Groupable {
    public static final String TABLE_NAME = "brand";

    public static final String SPELLING = "Spelling";
    public static final String INITIAL = "Initial";
    public static final String COVERPHOTO = "CoverPhoto";
    public static final String MASTERID = "MasterID";
    public static final String NAME = "Name";
    public static final String QUEST_COUNT = "quest_count";

    @Column(SPELLING)
    private String spelling;
    @Column(INITIAL)
    private String initial;
    @Column(COVERPHOTO)
    private String coverPhoto;
    @Column(MASTERID)
    private String masterId;
    @Column(NAME)
    private String name;
    @Column(QUEST_COUNT)
    private String questCount;

    public String getSpelling() {
        return spelling;
    }

    public void setSpelling(String spelling) {
        this.spelling = spelling;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getQuestCount() {
        return questCount;
    }

    public void setQuestCount(String questCount) {
        this.questCount = questCount;
    }

    /**
     * Returns initial unchanged, which the MasterType constructor sets to the first character of
     * Spell.
     */
    @Override
    public String getGroupName() {
        return initial;
    }

    public MasterModel() {
        super();
    }

    /**
     * Copies an API brand entry. The "{0}" placeholder in CoverPhoto becomes "1", so
     * ".../{0}/a.png" turns into ".../1/a.png". initial is the first character of Spell, so "Bmw"
     * gives "B". QuestionCount is turned into a string, and spelling comes from EnglishName rather
     * than Spell. An empty Spell makes substring throw StringIndexOutOfBoundsException, and a null
     * CoverPhoto or Spell throws NullPointerException.
     */
    public MasterModel(APIS.MasterType mt) {
        this.coverPhoto = mt.CoverPhoto.replace("{0}", "1");
        this.initial = mt.Spell.substring(0, 1);
        this.masterId = mt.Id;
        this.name = mt.Name;
        this.questCount = mt.QuestionCount + "";
        this.spelling = mt.EnglishName;
    }

}
