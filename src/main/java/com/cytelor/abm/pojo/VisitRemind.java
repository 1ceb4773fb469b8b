/*
 * Holds one visit reminder as four plain strings: an HTML body, a plain text body, a title and a
 * visitor cookie id. Html and Text are stored separately, and nothing keeps them in step.
 */
package com.cytelor.abm.pojo;

public class VisitRemind {
    private String Html;
    private String Text;
    private String Title;
    private String VisitorCookieID;

    public String getText() {
        return Text;
    }

    public void setText(String Text) {
        this.Text = Text;
    }

    public String getHtml() {
        return Html;
    }

    public void setHtml(String Html) {
        this.Html = Html;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getVisitorCookieID() {
        return VisitorCookieID;
    }

    public void setVisitorCookieID(String VisitorCookieID) {
        this.VisitorCookieID = VisitorCookieID;
    }
}
