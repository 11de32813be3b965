package com.example.jingpinji.api.utils.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SearchInfoEntity {
    private String resultTag;
    @Id(autoincrement = true)
    private Long id;

    @Generated(hash = 764187355)
    public SearchInfoEntity(String resultTag, Long id) {
        this.resultTag = resultTag;
        this.id = id;
    }
    @Generated(hash = 1880632478)
    public SearchInfoEntity() {
    }
    public String getResultTag() {
        return this.resultTag;
    }
    public void setResultTag(String resultTag) {
        this.resultTag = resultTag;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }

}
