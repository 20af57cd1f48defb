/*
 * Subtype of ProjectContext that adds no members of its own.
 */
package cn.com.talrevex.creditsclub;

public interface ProjectOpenPrizeContext extends ProjectContext{

}
