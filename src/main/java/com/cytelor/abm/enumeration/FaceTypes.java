/*
 * Face category codes; FACE (1) marks single faces, not face packs.
 */
package com.cytelor.abm.enumeration;

/**
 * 表情分类类型
 */
public interface FaceTypes {
    int FACE = 1;//仅表示表情（非表情包）
}
