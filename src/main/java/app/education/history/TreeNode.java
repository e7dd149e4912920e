/*
 * Describes one node of a tree display: a title, a numeric node type, a display order, and
 * selected and editable flags. Node type and editable are fixed at construction, while title,
 * order and selection can change through setters. Every field is transient, so default Java
 * serialization writes none of them.
 */
package app.education.history;

public class TreeNode
{ private transient String title;
  private final transient int nodeType;
  private transient int displayOrder;
  private transient boolean selected;
  private final transient boolean editable;

  /**
   * Defaults to an empty title, type 0, order -1, not selected and editable.
   */
  public TreeNode()
  { this("",0,-1,false,true); 
  }

  /**
   * Shorthand for a type-0 node that starts selected and editable.
   */
  public TreeNode(String title,int displayOrder)
  { this(title,0,displayOrder,true,true);
  }

  public TreeNode(String title,int nodeType,int displayOrder,boolean selected,boolean editable)
  { this.title=title;
    this.nodeType=nodeType;
    this.displayOrder=displayOrder;
    this.selected=selected;
    this.editable=editable;
  }

  public int getDisplayOrder()
  { return displayOrder; }

  public String getTitle()
  { return title; }

  public int getNodeType()
  { return nodeType; }

  public boolean isEditable()
  { return editable; }

  public boolean isSelected()
  { return selected; }

  public void setDisplayOrder(int displayOrder)
  { this.displayOrder=displayOrder; }

  public void setTitle(String title)
  { this.title=title; }

  public void setSelected(boolean selected)
  { this.selected=selected; }

  @Override
  public String toString()
  { StringBuilder sbuff=new StringBuilder();
    sbuff.append(TreeNode.class.getName());
    sbuff.append("[strNodeTitle=");
    sbuff.append(title);
    sbuff.append(", nodeType=");
    sbuff.append(nodeType);
    sbuff.append(", displayOrder=");
    sbuff.append(displayOrder);
    sbuff.append(", bSelected=");
    sbuff.append(selected);
    sbuff.append(", bEditable=");
    sbuff.append(editable);
    sbuff.append(']');
    return sbuff.toString();
  }	
}
