/*
 * Holds fixed string data as static members with no instance state: a three-entry keys array, a
 * twelve-entry list of repost-app handles and hashtags, and four getters that each return one
 * fixed multi-line text block. Nothing is computed or changed at run time, so members can be read
 * or called in any order without creating an instance. Every getter returns the same String object
 * on each call, because its body is a single constant expression made only of string literals
 * joined with +.
 */
package com.fenlavo.instareposter.model.config;

/**
 * Handles and hashtags of repost apps, plus encoded text blocks.
 */
public class RepostHashtags {

    /**
     * Three entries that are all the same literal, so indexes 0, 1 and 2 all give the same value.
     * Index 3 or above throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] keys = {
            "BVN2qnRlQVN", "BVN2qnRlQVN", "BVN2qnRlQVN",
    };

    public static final String[] hashtags = {
            "@RepostIt_app",
            "@get_repost",
            "#Rensta",
            "@renstapp",
            "@Regrann",
            "#toptags",
            "@top.tags",
            "@insta.save.repost",
            "@insta.save",
            "@regram.app",
            "@TopRankRepost",
            "#TopRankRepost",
    };

    /**
     * Returns encoded block A.
     * @return encoded blob
     */
    public static String getEncodedBlobA() {
        // Each literal line, the last one included, ends in "\n", so the returned text contains
        // embedded line breaks and ends with a newline. A caller that needs one unbroken string
        // must strip these first. Because the whole + chain is a constant expression, no
        // concatenation happens per call and the same interned String comes back each time.
        return "t+0TKEOX5rIDwWdWCL7uCfCXIwU470AoYLQQPAFtCi2pwWIB7i0/aQmcRSluomtnVb9jzR70xSc4\n"
                + "fCTgTZxyITr72PUqKB5LFIg/VdJud/HLJT3UqoUgbcxe26SNfmpZCU5eT5gikiloYAKoW179Yhfa\n"
                + "ebUMyt7nzQ9/G8AxZQk+v8xIu8qOvwt7lFq/w2kuTNJSfGDphZa4pBo5vgCj3hXqoIZPWnM+aBQc\n"
                + "doZfAATRuGtw8HTnkQMbZA3iCf7YQJsO6xobaWHsgSX4qIgWsjFhUiNfyvoJ0A1XxlFja304DwJ7\n"
                + "GPpfIfvzUhUr3gkVeOeFcbtWIO453J8erS4UNQ6VZjLzALdPPoZ6TiH+6cGQrPRca4umhS/PBzHw\n"
                + "oIn5QB0LymnK0L9heaW6eZB8azbBc3AgpC1r6PCkiYwAzYhHptk2Krh0YWmf0xgNvOSsX28aV0JW\n"
                + "eYRvtV+TbbOTEA2gZuunCdwPF/D8BJxuiYmqzSvtUnXVWQUuFx/0Bo5M6vPze0xnnFy6o0pU9YiG\n"
                + "UME3l5Zt6FdnhfR1lY+EUTjIi92AocJYdEWsL0cVeKkznwOizqbrEAOB8Kj0PnuA+HvXa2CJ7x9L\n"
                + "mnzukttCps8G+K+fM/C49d8TEZcr79/23CQAv+ueIowMs0ye6BIBRRsBnY55soW2fYRtK70EoTw2\n"
                + "DjjaQJEu/xnxnkZSCWtPAkCJLh6zTa03e9eKGJd+fV6K/ZjPakDvCbEbFMfAiNEIAqIS6IJESOKW\n"
                + "c2hGlhohS9B1kE0FnaZHud6AC4+IHUWfjejTyZtdJHT60Dto1cTrJE0hwof02WX1q0Ru9FQyoyxY\n"
                + "Itkqs7cWbxEPtSqitFh/1JYcyavGqNEEionk7D1SphY9iKD6aivcJFo/Jayx5g+e55q3rqq70AkI\n"
                + "E7PvSFerfh+E5JUyzkxE+vP0f/+kLGCAVko7s6L4xwb4/RiFNz8gUpBo9G3ks26QCUbZuGXS8mzo\n"
                + "N3OEPsnEDRjIRe0pIGiKKojSsa0aWM3F+YmSovjHBvj9GIU3PyBSkGj0beSzbpAJRtm4B6/Dc+z9\n"
                + "PSUjk7ROjbBTqikgaIoqiNKxKgSJuo5rVF1UZgHEr+fo+1pkB+CG4g/DKDvzZwc2shc9qVsj8atH\n"
                + "gdcm/Jxjks9DKSBoiiqI0rF8rGYvaXmMiKQRfufQw9oxy2ijTkmoQM96DrqQgt5BBaAYl2aZ2HaT\n"
                + "ZA9AWXsrSEYX/bhmTW8eRu/FyJvsE5yb\n";
    }

    /**
     * Returns encoded block B.
     * @return encoded blob
     */
    public static String getEncodedBlobB() {
        // Only five literal lines long, so this block is much shorter than A and C. It follows the
        // same layout: every line ends in "\n", including the final one. Like the other getters,
        // it takes no input and cannot fail or return null.
        return "153FnOietA1UBmJZrxBqNFBbMcZvcj/V9Dl6lxN+skh+6c/EWM6QyVe7n4O6nL6qVCnjF88NbnqO\n"
                + "1oqRIdyBRps5kCZH1uSDrNWvEqP3bVgKUgwsTbbcHpMentT2Wmo1Epx90uB+MNsIxiycDum7c21d\n"
                + "WMPUV3sN4JsVa5aCD51CCKnHP16vfHwmhT1Wh8Vq95wXq5AHBkxCK0QPONpN5qRBAXIoerpfLTHR\n"
                + "levIzNIg8DXh+Zutp/pfwfEXuudhIEgP2/iylZ5WEmY9zI1C6s5HwLXkfhDe97nIY2gbvT1QbQgF\n"
                + "JLWjTXwQjYM/Br+tUwWlU52nvREarOnoqBAQyNjjPbho4a7z\n";
    }

    /**
     * Returns encoded block C.
     * @return encoded blob
     */
    public static String getEncodedBlobC() {
        // The largest of the four blocks, but still a single constant expression, so each call
        // returns the same String as every other call. The line breaks from each literal's
        // trailing "\n" are part of the returned value and count toward its length().
        return "qdhTkcwlJ8XsASX17U12ffg3sFhkzpODjvRPuMyd+9RlACbDhx0k575XMQvGAOICuZToCaf11H+F\n"
                + "YpSxTInVSHOwIjsqZv4frbJQ/h6utVL21iokryxg70D9gXSxvKvXDmV0suW68rFikc756vQbi3lL\n"
                + "i23JAAatvKzveWiMS4SvGHtrklye19wH17cen+bpyjrskifPSPMB86h3ce7t1jZL0kb05iHtW1kk\n"
                + "S1Tx6votr4o4qQXUfEQe/iCScra3Yp0eAqfXSNP84WcVdbEk/MoVuzW0SzFGAQr9RPf20Gl7/n8e\n"
                + "5MnBmcVlWqT2/6M1lMBeNzcD0Ki/bGi5fojFsZy7ghNLOnRbkN8dG2MViwhs/N9RDK+573FHcERy\n"
                + "nF/143sl8INz+nCUl1JBNn8Lt5CXapX5llHv3X9yDe9fFraUl1JBNn8Lt2St8yFA0PFwKoaPCANT\n"
                + "Snz6aOj/h8O85ynj5ATAem0WlJdSQTZ/C7dUpS8SPp6MxOBuBfhLcCmeH53RbTshorQHXta6FYzc\n"
                + "NqEoyah027uLOcnIMH+cOKfaUeABE7dTB7h8fVrJJyBB013eT5W+9047o4Q3zuy5yaKrmwS+rYIm\n"
                + "VKUvEj6ejMSG5RGIV128G5/qXZ3vRaEkwLa8aOnp9UCVVNi3QLwsFUinnrwmt0/HlJdSQTZ/C7eU\n"
                + "l1JBNn8Lt6CYZj7txAPt+Ea+Api9Wv2Ul1JBNn8Lt0gaG0hg5rEx9bLZDp7Vs7cXHmIgZbqXUo/X\n"
                + "jkMksD4H5JJgdvoPyDjMMOlhwnEY2pSXUkE2fwu3iMfzckRx6F6VKdgQOu+fI5LDglLxoyQ9OAvm\n"
                + "zBVjk/XbSasYfYtm1Uz1CBz1cBAP+08DccylLPbG0pGZ8FsTUID4W4U4xE7VZn+5ZtoA2QBF4uEC\n"
                + "rfk0i8olOnUZJn0whQv8L8k4k3brYkEZPMjYI0OpmG8/RRK8DezPOnmvQEuLrW3bSQLsxYyzf98z\n"
                + "wal58MGOEeecFZZd5Rw7KPmhZuY3qgPIg6n3A5dtucZfhp6+nu/ecb6nyI8dUHh59i0Xt82aReAU\n"
                + "UhrSqmd2nsQKNoqRohpPuX/uxKAUqFoTFqWxFlT+ID0qt5oGk+4cm0sqnrbtMP3KSZWcWTEgG2as\n"
                + "5DcLTOilxVENhjqM7VROSM+ewvvthD9KAXUah+7xCrdck4ThHJPV69vnPqHcVvPHADqYej4hq8g2\n"
                + "vbBxWCPnWG6I83xhH8UjzJAnvnfVJMlWmQ5fZCORzieoDa849XkO8lIZLm54ZRd53Wun6wZuHiDy\n"
                + "jBAcrvCnvKK4l+In2l4IzQbKdwxkH6AjDB+kGX68LhXN+6MbWWuK0TrBVjkcQ/FaBJjwVkPDHhGM\n"
                + "x1NS3vQVah4OI+c1sqPyHVw2pdFtTAEQMk5gZ1pNLJHFbTLmp+Uzhs6N5we8vPIdXDal0W1MPqGm\n"
                + "6SNbX0gGOE0IzvJKLW7L96tUWzeK/GtuXEo7RscL1qpvX9FCd3FjO7LPnKlDFCuwSNUEb256oGc+\n"
                + "mRaQ9NOvC69bbEoNoGmDyEcUhSa2WDfmyK0O537mtAHtlV8q0zN+zln+RcJ9HdIqPgiRmtQgD3Ap\n"
                + "3MPLS5XnR/l4UVF1x69KFhufUq6TErKOah/HmNzdErA2qu4rWGber1jJm49t0916Hccebz0tonca\n"
                + "X7UeWzJDtUuzBnr3RSQfZocSQJ5hxOp4C0amahh1SlGMaR9avkfvq3W0dTeDLs1T7XxMO2mcU8vh\n"
                + "8Fbw4xNXp6krbIHmyYV4atm7OfL2+x77idY8vSF9zrsyfAjBHR+a6rxE6eN1ZbLrTChfL2VfgaVt\n"
                + "kJrbobEYO3aqZfEIdQBrK6rj1jo3qiBsJKy5Dnb+g2NPThtZKBtTv4tSCgMM2pkphn+yLAvArhxO\n"
                + "TmKCf3jv/qaj/TWVNdNPgIgc2vxrtrSAiHzoLpAtaXsM4p79yCVr9jjiIpY7DfN6FLsHHP5yah+3\n"
                + "8nBtm5lRidfoj/Jj6s+r5xk+vs9nrgXc+neNlPiLoDnI2Xn6uN+jLExmuIaO1uv36p0HmiaPlhK+\n"
                + "M6L+EaKGhGaalfnu+wrgcMHtEUYWm62vRz5MdsEx66U9dRYkZSWMDicS+GV/AKns1+qfxgksQ8Dl\n"
                + "ovsniCX2cTV0s0Dn4SXNFZ+5i5o1eDVg7vraEziYgb1ihoDVJ1i/ctGpT6V6ArnBUWC7ETVM6hBk\n"
                + "pcTVPR23caTqB9XRd/sIJGkSxnbbLdV9AiGcjIShd87YJsmO5pZ66Fp+a90raR5jvW1J65x+JtwX\n"
                + "/HQOoZfTcDFNQZ4mghirYkt0b0/80uvILVKQtAcB3MqhUz0Cgfio1Ofau370w3WYyVPFwrdb5YuC\n"
                + "aXeC9ozhg66VAp0e5TelOVqhXmdHdgxQa5bVCd46FC3yvwz0XGX6P2YCkeru6bifQy7SCd9gRgrw\n"
                + "E0a/j9w2kYf1Qwlz7OpMRa3+xC9xiR9dwB1bRJ+AZbuDmrIJHhGeCcAdW0SfgGW7uh1qcmEYZ52s\n"
                + "7g0RjQs5oJuhiwKVjY4D+fFJRKrOLPL8WaZ+ttJkcx7CsLo8IfxpTXZil9/D1m1RHhQrSjI5zmdB\n"
                + "ZwSCRRUflRE8yZYUQmZ97uXFlWtAKG24vTPX78zj5EisUSvFytBB+zPy2u3TlnaCfOVsY7D5Qfsz\n"
                + "8trt05Z2gnzlbGOw+a3KOdDXfPtYZgx6aHmwNrHpAtzFg5Hx/ihtLT5FLwt4IccYJbxCfQ5P3jEX\n"
                + "DQy2zTJdmmf8TZbjB7o5t6Us6SIXSwsobDLYfwlV1kr1hStehhLe8MrD4ak4rhG/Blm1FUf4z2lJ\n"
                + "MKQHRDqtAii3ccrWSJEQ5zlPCrvORps4hFYF0in8wh45MhpBPQIFry5jRkBpsVNUrIfHnwXo31xB\n"
                + "YRpJ5Ip9LGz+T9klbUuRq7DVMZeXmuZSqAhrG/QweWNwIhiGR0sgt4CcZJVWJmBbITTLHsQReAYk\n"
                + "TSdo3fZ+ao9eIaNn+zGq7h+YX1/kwlzBuCFx/YEM6/6PM4Wq0HwI3Wbk8MdD0vIabiiz+mnCzVvC\n"
                + "wwFkZWSZKgc93DLCK54oxsMBZGVkmSoHPdwywiueKMbDAWRlZJkqBxq4jLd6vN1rzqd+YaoGALtf\n"
                + "Xiyl5PkMIsIfrWlHMNYJGnJNRMUDKVq95BM0ltXYOkLSJfd6xRoil6HbZO3KmMZZ9KbXMUV+dWXY\n"
                + "296W5n65klgfeq/sFDky7UlY0J9gL/YyNO2b699d+ExmSiJdt2sYZw89DQcBVuCYQh5q66LoQB3f\n"
                + "ekPxpyVEPRiDTt9D30RBkZeL31pkLN1Ta9ofXbMtyDl2Yku91Uw4FTO75BZiTdaGHdIaAtuDtt/X\n"
                + "cp6y8i4pWxVYf1mrz3H7Dsu14G4pYHtn8WiMFA/A7BcziJgywmNEYYJUMCWw0cJIrAyonD9s6WyT\n"
                + "2hQb8bZgY1RVxyN5VYZrpQPhLw31dPjdoDqOCOzmd4sLBPmSe95M5K1lfU165QES91gv2V1yEfH0\n"
                + "qLMEUZwVpBuEALXXxCVDESHGwB7gTCm6wzgasdjyERXuoT7F4cX3H4X9cVTKMvbzNXAyRs7IiqeH\n"
                + "T6ujzEWWYqoO85flXOuLhbCH3m5QaC0MhFPVEjpYq7A2eNogyPfoVDVNH+JPYM251hI1NVlgRIZx\n"
                + "39zydMaKTwWrr3RN2Q+ZIF/hDM6h5ZDdIGEBsoiMruneLlqjV4HW5vEMaOcNHTkQOtr+7I8MBC3j\n"
                + "zYxFokYLWyHoW0J8AVChOQ+xRJTluWSk7gAnPHS8JA9M1pw+RrxO0O+oG7357U+f2u5tXEFG33XG\n"
                + "H1sWZd9L4hKOvnjc7K3Wby99c4uivm3tEmPU4c7oLNPL7TH3bOhQSOizMIng1EPcpuf1yKEJBRzu\n"
                + "K2ujO/5VnT14c8ECu8CUqYW9VLraK12lFOJiTPikSgx+BWehC14aENd1tap8dcYfWxZl30s9Ee8A\n"
                + "42TE5NgK/bzp2ofwQw4uK7d51DfQ13D3jKWsvHaKNiSxvW16taVbdXw7NSsKFu8pCnCD6LB3k4qc\n"
                + "i9VAx+z1eu9aYa4C6zS2BDx/113QebKvpPhzLi1RSlnn2xpd0Hmyr6T4c8Je+Er0vKMdh/BRMr6w\n"
                + "xe6xWBdCtxMGhIfwUTK+sMXuNjdtrU4qhEkesDvtXoBF80/dmR/uyYP0h/BRMr6wxe7PfNOQDx6B\n"
                + "M2uN7wOZeP+rDZIDNKvtDmgu9YXMnlhuPqmwO+snZMDNXYzm52PU0vp5F9tZAdSzMRgwFE6ScGOe\n"
                + "E451sDmJ0oU9fkc3nsRaTn5z0qx2CvOLkL8gHUIFCYRvp+OFDw0cVffpiZd98JlTm+h93GcugbPH\n"
                + "HnPLyBTXz1xN7El2e0CW/OYl91EFyfcvjNQBXIdK4Gs5G9eK2mPBV0uJbv8GN2tCvsd9Il/tjceX\n"
                + "ct5rJd/j54PD2qyOcuZrxWbH9YMPdkGItPkqCUWQkRz3iev0XBlxhhw/vANv07fQLUdQ/wyD66Co\n"
                + "FUXCRx1Hqglc3jAvqth0wHd34HZuM7UXH/mA4CYIlSofYuQgSfKFOSFBOT46Orsz2Gfmn7zZMKoN\n"
                + "H8LzZYKIqTwmzWYo6vinBZVgMvVGOD2pIB9VE+Ddv2oZN1JUrVhBIOwxPNOCiKk8Js1mKOr4pwWV\n"
                + "YDL1uwReWLuf0ZXq+KcFlWAy9UY4PakgH1UTrVhBIOwxPNN+4AspR5vjSjroWm4zOZhgu370w3WY\n"
                + "yVPFwrdb5YuCaYNBAXcrl7xqTV2xdlybxnMVX1jc+VU56SIsDsC9BJ5GaAhhZU4T3RZNXbF2XJvG\n"
                + "cxVfWNz5VTnpIiwOwL0EnkZSRU9s0I7YeLeb+JQTQvQKtAibS/wD5ASkGPEZlIY0DeeyUSv6MCap\n"
                + "Cl/ggLszVuASZo8TUvPTIllV2Qv5SyKsLoQNZE1T9Ga7uO0rPNaBI9HX8DXr0utKIM1mRGUzb5Gf\n"
                + "9H6xfi5hiAUi3cQ/1teQBhbVRi9oEVWdOcnDvq6EY2eZsI60uoJYDWMG99i2jMoicMO8pmQQmrFD\n"
                + "KmVmVAoX66UlCQvhTBJGEHtqapcSvgz220i4M5ZpES1rzfEsw6ZhzdTn3V747vS/MPt4u3MMmHbT\n"
                + "sZTbYSNPffr3M2sOMkN8UWvnr+jKKOCXzmHJCEKV+Q44O4Dk3cxNaOH9x0UD42SF+TqAQBM5b5M/\n"
                + "LWOi7KUyEWq816xkDXVGQhMWmDth0WeSZIL2a0OLtro53VOo8vOKzsc/PRO3vtqkTzoEzoix0+Sd\n"
                + "u+PZigZIgRpCbSTpSYSU7e/YJ0G+ZLHk4LhrDWMG99i2jMoicMO8pmQQmtWvVRIi065tPjiXg12O\n"
                + "m/iqxCtPzrU9pEY+iD0u72UJXID5hMQCZRJ/O/xLmlorSlRExFSFNllTZuSZfQHgvdoB1sFDczz6\n"
                + "NxN2hVrNsOg7kMENkD+LASB9h1zjWlGKmj+gtgsmCMLiBg18XW6FziUABoIdjuSk9YGegGQC8b6S\n"
                + "wmMLBVQFQOL8+AQ7wyhqHEapE8zuZYpPaMRrnCZSxNRf3m+lxKHieKl6eCFkGTLP1tSem/HJ4LKS\n"
                + "IVsA50pPcg6zmENZUEnJYfW7B5Y5GiM9fkc3nsRaTsNq2v3SdblcmZ1/mN9Ry2LCFzrCg1tMOGTp\n"
                + "pvP/NVe9mxAvvb8vQGK8EBjaEZybP3uNJmxkx5lvDqB8uAKfPKlCuAfS6IOv4dVWWXOIEfxZmSZC\n"
                + "eyeBBbyYkSOIkEaCehBuCHyhFhGpvtLBaj/gUPlo6Y7ESGdCY77SwWo/4FD5EKTh3MTxeYgtITRr\n"
                + "mStdzJSFH8KR7hN/serznTAO1OLLFOaWX4XEJZ+sNo3M+q9KFROCSXFbV6JQiAvVKovXthLnJi02\n"
                + "vY8NyxEm4cEkgygS5yYtNr2PDRmZqx7IQ0TfHhyN42lyB5EcOgfXe9SJvltuETkMqjVua2yS1iHz\n"
                + "5KOlN505SYazUNaJ1O0gAaIjmvnYY3/frZz7nnUmiMPKuf7nsWlRhy7Y5HSjJ6z+aq4ba8O3bv64\n"
                + "ICwnj46sBInbQxjt7fB7bht9pG7FB1VmT4cVBwqcb1neNCf2ULs0WMiIaKEkdHSaZaOdlT+v7f1M\n"
                + "pV7u1vBxSLtPcd98/XIZzrORdKxIHWPos3ZXxzDBZ9rmvl+dRSfiN3uPP+6aDRk29kEVAPtBBShg\n"
                + "FQfAi8ha13r+qT72BxOpU45t7oybERVC0FKP11e0TGG7OTcjfWStfnSwS4hu+W2tCERZOMboaKBl\n"
                + "7QItOhdRNLkyPLIDzBPUnqCnnQVNqU/Gx4tJ1PrEQ+jkP3Q1uBRwmmkta7EM/GkIu0do3t1CXUIE\n"
                + "bzxmhYg24yEkbANd5N7VgKh+8M6JwU2Rt0hnUPZZeSAwvDdSXObFUxBT8rUqxozWo5U8tqDld5SX\n"
                + "I+H1ATLufjxEj1/h7Yrlpb/WmI2bd1uspmKYllM/T1tQfIHzajqOEmtLt53t7h2pbikaIVZk/hHB\n"
                + "jDem/JDgQVgyzTOmd0a3HVFx28Qyo8o8k9cyFhbr8zS2mMsPtySS/Ujchkn83xR1ppa57xIqpDNo\n"
                + "5jIULZA2Ma2tQufj6FuLQrSUmdt4A3BD9fT5tURRh+ZRuZAQ3WfwT9LVyjKB2jdos1AbmXrH+Yyi\n"
                + "+vPgi63rHWXD0mvZTJHS7hakvIfSH+PI/UF/Ta+b9jwdlzuejbrrWFgUf1aDuunIKwVoGqnqj1fq\n"
                + "kTqCwk5YBwgKt/RN+DrllqMUwS23VEycvqPaIuNgetBe9NYL2lAj3ADl+ogoKEHrsNirxhGOFdSS\n"
                + "ZMy6ikuASgb+t5JlQfeg8kQmhDj0Dp7NoUqoMtrlrYPMT5UeJrCGzd9PpnFTMKRjdiXBnli6IT5Y\n"
                + "UxJp6+u/6QlhRyC4LM+1gM3IjK7zc+UuNJ01rNIreDeJBczXi/2NLPm+Eb/Npy7P6f/5/jivTwei\n"
                + "tEQn7T8DSs5AUauSUHiUwV8Hj0lvCqW8rpHJFyGUNgP3hDGln9KEZAbPzvTVqoV3IXLOulPmS7xU\n"
                + "oVHsqCTOiD17wMce9XRBjAsRYcMRkGGKiqSTOadCKwVUOQX76QlhRyC4LM/C/WlxUu0gTvSrXhEY\n"
                + "5qs8IvfWtDhN3LOcsRqlbH9FMWTuvdLnw3B9OKeEKnBMy9yXCX8WktbO/cjIgvoX0691xEWjJ2F/\n"
                + "vK9WVnikujVGCsTkf2CJkJ22BuaMnpcjyhUTlCHyAua88Od3w92LgtjOyxZlU0ELD8f1QuqPGC8+\n"
                + "u4rx3vfCwZ364PUfl+GzTNUDwg3HfLGOgLiEK7pIfIVbdjcOT3mvSsVEnCk1C+ko8qnJITcA3dyX\n"
                + "S49UjwccIMfbjhUz/e2JpumOfCiTX7gMHOVhyt4w+tSiKgWntd0xKExBADs3kzXA963EfwWgM+nB\n"
                + "EsFxu0pcxgws5ju9FmEIe1VGbUGLYZKok2Zl56abQ0vFcUDEd0CaUtLe9ueZQja+DojjMp9Ke2I5\n"
                + "VojSStGmGhIoUebTDK9ZoyblD9qgOILI6PjAfD23MJhpdhrQ+2mukHyOLE9IMHmGQCfC3zTcYHGr\n"
                + "kvaD9yOffZds9TPUixVOWkv3K+vme25VpA1GtaZzJmNdoUc6b/JJutnK7bgsuiZJwd4h6epQbphv\n"
                + "LWGP4t0MG1jhIBBF7rvW9Pz4LDqy0n+pgr+JI34Kxs7x05a+q2HEFFMVlGRTj8wwu+JrdkhIatFL\n"
                + "m9QJvxftONZ6ugbAherRetcRXXxVz3uyXFfaE4CYuRQBBCZSH2/ijQLc8+h0tauckW70Yz0fqWaQ\n"
                + "K6Xkwt10FwF83wy92Nh9iWwduOCCB0OzS+EXHmIgZbqXUuN7Nw4wXwk82taKJ0i44yGN62ns3HkF\n"
                + "THvviTavaU1b5310qtkfi2efFBqeaZmx5bGmAe3o71kHC+dPwRAAfkHMMOlhwnEY2lNZkhsCeZlF\n"
                + "jetp7Nx5BUwy5R2wK3LV5ZSXUkE2fwu3lJdSQTZ/C7e5CSeU+XLWs5SXUkE2fwu3F1nmCemSKSRx\n"
                + "XPqdZ2AyfIijKdG4TjzhT3u6LA+6toRSwZPUYzVv8lqcco01iLWzVZZpsZGueE+yTvKvbNQakfPT\n"
                + "ouiqmIK7fjYQhTRS3gjr+IZDvwJc2DJudVoBXNlwjkLJMFgPq26Jg+3GdX8rd2aMp2KQzcOQLlPy\n"
                + "JSKhEYjTAbEoMKUgHDuuoYwF8xZ4NP6fHapiuOiRNjQtM6/4tFUGyykH4pceqgJSWY5rzdwL50/B\n"
                + "EAB+QZSXUkE2fwu3lJdSQTZ/C7cetsxLpIFbMhceYiBlupdS0q/1TOCdKQAXHmIgZbqXUlxmNmqO\n"
                + "Zey7Fx5iIGW6l1Il5ys4TJqVERceYiBlupdSqDG/plzv9OQXHmIgZbqXUmJzeTWjB+upFx5iIGW6\n"
                + "l1JTG4AAqyIOjxceYiBlupdSdzxkGKgxz43IRMYC8d6lEhGH+n6F8vIRyETGAvHepRIyooqKJvRM\n"
                + "g8hExgLx3qUSZJx1S0M2P1rIRMYC8d6lEjvBftNL3b/zyETGAvHepRLUpKnWxVGsKchExgLx3qUS\n"
                + "Q5PET4rEfELIRMYC8d6lEjH3YrHGOT3KW/Lu3AjdYiG7o6HQ0S0EcbD03d8Xo8WZ0jZPMHNvRxH6\n"
                + "cl3RnYiAD8Vo3HcuaLJHH0drqiwbGujToh0tDJDqylFjglSUdK+LW/Lu3AjdYiG7o6HQ0S0EcbD0\n"
                + "3d8Xo8WZ2VnceGPKmkmcewfiJ2UPXpMQvBLodv6c6Kc+j+IBAamiLr12684LuTp23pCoBcZaSee6\n"
                + "FRM64fuZwv8ZDsqvPpx7B+InZQ9ekxC8Euh2/pzopz6P4gEBqfSf0L5y7UAWAVtW6PBNTN6vyqlr\n"
                + "SwN3GTtzi9X1kxFvBRiI0xzpy6mUCFiRiyzI/hifTmyC8b0JT0tMPs/jpHAm9s50ekYUadPRfDNz\n"
                + "h9pA3eOnNOTWIIKCEGd00zbpp2l/q6hSkN4xH53RbTshorSUl1JBNn8Lt5SXUkE2fwu3lJdSQTZ/\n"
                + "C7eUl1JBNn8Lt83pCmH/zEal2OM9uGjhrvM=\n";
    }

    /**
     * Returns encoded block D.
     * @return encoded blob
     */
    public static String getEncodedBlobD() {
        // Also one constant expression of literals, each ending in "\n". As with the other
        // getters, it returns a non-null String that ends with a newline.
        return "FppE+Dr2kkixG3Emzml9LKQJYJJUMS2CeF7s0RKHGx0zZZlkzwfBhb/22Ox48Xj+ecDZY5q6mOL6\n"
                + "H3Hda4KAZLq+MGZdLkVK5WiQRVAfoOkN6NdII3JYR1gM1FxlfMB9NlUOiatCKPDkSHha4kkmhk4x\n"
                + "yhMzxMyxuN19BrWCaiuVIzmrtdsmx2en7SGcs2reGpKdrt4N1UQsvJRLgDYpsETmK3QydRDe0vsh\n"
                + "gAwzSH6MAcC4xrgjOFhgMvvvnCCIc9i2OseRR2KiWpVGJzLT1zb/N5AeG+mHDVIkChwCrk7Y4a5w\n"
                + "ZMZaRAD3PbtUfGWyTJRxgpEqrThegfZm+Ox8BEdxJ8d+Z6C0VDOoq1+Cw1TrJDueXFAoBpWIEn38\n"
                + "GESGCmdmY3M8K4bphV16VNGst45vpJEWFVqkx/KdfMXxzPyDzBJJW8znhPqbI+QZDGmOvLN7Bi1C\n"
                + "moOVDGp3yPCuxN2v0nmOnkisZktfDHaNoffd3QkEvjTuxG/xBZ4oy0R1gtHLXYojMDXi8pUxhV9G\n"
                + "n+yz7Izhd5aWK7eXZzc39ZZNt09wZtE8HQVoFIKKeOLroKkxE/C6w/UH9NhbcSynl0T8tFLuGwxx\n"
                + "ZZvy3C8EQX1rn9YycTv1HjKkE3InTCiLmbYrKCddsp3R/eKusPQkNnkJ8XaD1kQqTFQcxhxuggmZ\n"
                + "EySQN2adJLcNigMllqCnK8y238mQIBoAh5L8buXFVZEn30CKfGzyKsMw24+DnqPLCz3NJ8wok045\n"
                + "y+YrL1R6cADujjuiEnY9h17Jh6Ji2Ucii/XXiKwdENP8ncay9CT861DxdQQFLRWFDevSSYNsSKdr\n"
                + "VHQIjTNoE1R8kWDIiYobjm2mVrFp/E6AUgPby8MeGX4iwAjqmmmeI7wZa2MdePAXXpJhNiJvOTNd\n"
                + "9r1TBcHmiGU+yzHS2EJrm9UIM25f5YPnLYZIYlvFgJ/bHoei08r7AAXwGtTacrjCuR26Y7+L6ekm\n"
                + "MJAbcbNxULRoz5HicNgEMKqwYOeNxQOKVwFvo40CsN6t9Jur3SyU4fm74w9ToHqE28eRX+WD5y2G\n"
                + "SGJbxYCf2x6HotPK+wAF8BrU2nK4wrkdumMxN+ZfUPMXcjjo0sM8Kz2M/Uil1Zi7X6iuj29QghvX\n"
                + "eOwYzpX4NQrn02Oip5QeNfo8aC511X5Zd3hsnqEa6geV2b8Zj2yRZoxQWibDdpFi+hWZE11xylSf\n"
                + "qIm8M8kwJD67A3paXJ3WkWGjNP+PxwWBvjKaKzXpZpIa87GtcR+kbw==\n";
    }
}
