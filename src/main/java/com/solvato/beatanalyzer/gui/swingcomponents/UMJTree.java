package com.solvato.beatanalyzer.gui.swingcomponents;

import com.bley.javax.swing.JTree_HC;
import com.solvato.beatanalyzer.gui.tree.MyTreeNode;

import java.io.File;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * Tree to be used instead of javax.swing.JTree.
 */
public class UMJTree extends JTree{

    public UMJTree(){

        super();
    }

    public String getExpansionState(){

      return JTree_HC.getExpansionState(this, 0);
    }

    public void restoreExpansionState(String expansionState){

        JTree_HC.restoreExpanstionState(this, 0, expansionState);
    }

    /**
     * Finds the TreeNode specified by the path components, descending as far as they match
     */
    public TreeNode findTreeNode(List path){

        String currentPath = "";
        TreeModel model = getModel();
        // Returns the root when no component matches. A component without a match leaves the
        // search at the current node and keeps extending the path.
        TreeNode retNode = (TreeNode)model.getRoot();

        for(int k = 0; k < path.size(); k++){

            String component = (String)path.get(k);

            // true if the path built so far already ends with a separator
            boolean isRoot = currentPath.lastIndexOf(File.separator) == currentPath.length() - 1;

            // A root component such as "C:\" already ends in a separator, so "C:\" then "Music"
            // gives "C:\Music" rather than "C:\\Music".
            if(!currentPath.equals("") && !isRoot){
                currentPath = currentPath.concat(File.separator);
            }
            currentPath = currentPath.concat(component);

            // A folder's children are only there once it is explored.
            if(!((MyTreeNode)retNode).isExplored()){
                ((MyTreeNode)retNode).explore();
            }
            int childCount = getModel().getChildCount(retNode);
            for(int i = 0; i < childCount; i++){

                // Every child must be a MyTreeNode, or the cast throws.
                MyTreeNode child = (MyTreeNode)model.getChild(retNode, i);

                // Matches against the absolute path, so the components must build an absolute
                // path.
                if(currentPath.equals(child.getFile().getAbsolutePath())){

                    retNode = child;
                    break;
                }
            }
        }

        return retNode;
    }

}
